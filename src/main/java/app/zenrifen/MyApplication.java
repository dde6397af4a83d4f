/*
 * Holds the running Application in a static field once onCreate runs, and stores a connectivity
 * listener in ConnectivityReceiver's static field.
 */
package app.zenrifen;

import android.app.Application;

import app.zenrifen.common.ConnectivityReceiver;

public class MyApplication extends Application {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null before onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
