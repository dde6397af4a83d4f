package app.zenrifen.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.zenrifen.MyApplication;
import app.zenrifen.R;
import app.zenrifen.common.ConnectivityReceiver;

import app.zenrifen.handlers.DialogOkListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Entry screen. After a fixed delay it opens MainActivity if online. Otherwise it shows a
 * non-cancelable dialog until connectivity returns.
 */
public class SplashActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    public float currentVersionOnPlayStore;
    public BroadcastReceiver connectivityReceiver;
    public AlertDialog noInternetDialog;
    public String fromNotifyExtra = null;
    public Handler splashHandler = new Handler();

    /**
     * Reads the first line of a remote text file as a float. Any IOException, and a file that is
     * empty or not a plain number, leaves the result at 0.
     */
    public float getCurrentVersionOnPlayStore() {

        float mVersion = 0;
        String versionNumber;

        try {

            URL url = new URL("https://www.vendor.example/android-version.txt");

            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                versionNumber = in.readLine();
            }

            // Only a plain number such as "2.5" parses. An empty file gives a null line.
            mVersion = Float.parseFloat(versionNumber);

            System.out.println("Current Version on TXT FILE===> " + mVersion);


        } catch (IOException | NumberFormatException | NullPointerException e) {

        }

        return mVersion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        DialogOkListener listener = new DialogOkListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is not cancelable, it closes only through Ok or
        // onNetworkConnectionChanged.
        builder.setMessage("No Internet Connection available.")
                .setCancelable(false)
                .setPositiveButton("Ok", listener);

        noInternetDialog = builder.create();

        connectivityReceiver = new ConnectivityReceiver();

        // The extra is passed unchanged to MainActivity. It stays null when absent.
        if (getIntent().getStringExtra("fromNotify") != null) {

            fromNotifyExtra = getIntent().getStringExtra("fromNotify");
        }

        // Permits disk and network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // This fetch runs on its own thread, so a slow server does not hold up the splash.
        new Thread(() -> currentVersionOnPlayStore = getCurrentVersionOnPlayStore()).start();

        float currentVersionOnDevice = 0;
        try {

            currentVersionOnDevice = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

        } catch (PackageManager.NameNotFoundException e) {

        }


        // Float.compare is negative when the device is older, 0 when equal and positive when
        // newer. For example, 1.2 against 1.3 gives a negative value. A fetch that failed or has
        // not ended yet compares against 0.
        int retval = Float.compare(currentVersionOnDevice, currentVersionOnPlayStore);

        int SPLASH_TIME_OUT = 3000;

        splashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Connectivity is checked only once the delay ends.
                if (ConnectivityReceiver.isConnected()) {

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("fromNotify", fromNotifyExtra);
                    startActivity(intent);
                    finish();

                } else
                    noInternetDialog.show();

            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onDestroy() {

        // Leaving the splash within the delay cancels it, so nothing opens or shows afterwards.
        splashHandler.removeCallbacksAndMessages(null);

        try {

            // unregisterReceiver throws IllegalArgumentException if the receiver isn't registered,
            // for example when onResume never ran.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception ignored) {

        }

        super.onDestroy();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (isConnected) {

            if (noInternetDialog != null) {

                // Navigation happens only while the dialog is showing. Otherwise the delayed
                // runnable handles it, so MainActivity is never started twice from here.
                if (noInternetDialog.isShowing()) {

                    noInternetDialog.dismiss();

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("fromNotify", fromNotifyExtra);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        IntentFilter itf = new IntentFilter();
        itf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers on every resume and is unregistered only in onDestroy.
        registerReceiver(connectivityReceiver, itf);

        MyApplication.getInstance().setConnectivityListener(this);
    }
}
