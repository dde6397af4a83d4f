/*
 * Runs when the snackbar's action is tapped. The snackbar is always dismissed. Only when
 * InternetDetector reports a connection is a progress dialog shown and the list fetched with the
 * session token; NotificationListCallback later dismisses that dialog. Offline, the tap only
 * closes the snackbar.
 */
package callback.app.activity;

import android.view.View;

import app.zenrifen.activity.NotificationListActivity;
import app.zenrifen.common.InternetDetector;

import com.google.android.material.snackbar.Snackbar;

/** Retry on the notifications' "No Internet" snackbar: asks for the list again once online. */
public class NotificationRetryListener implements View.OnClickListener {

    public NotificationListActivity activity;
    public Snackbar snackbar;

    public NotificationRetryListener(NotificationListActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.dismiss();
        if (InternetDetector.getInstance(activity).isConnected()) {
            activity.utils.showProgressDialog(activity);
            activity.apiService.getAllNotification(activity.sessionManager.getSessionToken()).enqueue(new NotificationListCallback(activity));
        }
    }
}
