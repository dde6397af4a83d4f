/*
 * Broadcast receiver that, on every broadcast it gets, reads connectivity through InternetDetector
 * and passes the result to one static listener. When no listener is set, broadcasts are ignored.
 */
package app.zenrifen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.zenrifen.MyApplication;

/**
 * Tells the registered listener whenever connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * One listener for the whole app; assigning a new one replaces the previous one.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(InternetDetector.getInstance(context).isConnected());
        }
    }

    /**
     * Checks through the application instance, so it needs no Context argument.
     */
    public static boolean isConnected() {
        return InternetDetector.getInstance(MyApplication.getInstance()).isConnected();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
