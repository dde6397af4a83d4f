/*
 * Answers whether the device has a connected active network, asking ConnectivityManager afresh on
 * each call.
 */
package app.zenrifen.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetDetector {

    public Context context;

    public InternetDetector(Context context) {
        this.context = context;
    }

    public static InternetDetector getInstance(Context context) {
        // Creates a new detector on every call, bound to the application context so no activity is
        // held.
        return new InternetDetector(context.getApplicationContext());
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
