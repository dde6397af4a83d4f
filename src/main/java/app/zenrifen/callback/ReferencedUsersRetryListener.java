/*
 * Snackbar retry action. It closes the snackbar and, if the device is online, shows the progress
 * dialog and asks for referenced users with the session token stored in SessionManager.
 * ReferencedUsersCallback handles the reply.
 */
package app.zenrifen.callback;

import android.view.View;

import app.zenrifen.activity.ReferencedUsersActivity;
import app.zenrifen.common.InternetDetector;

import com.google.android.material.snackbar.Snackbar;

/** Retry on the referenced users' "No Internet" snackbar: asks for the list again once online. */
public class ReferencedUsersRetryListener implements View.OnClickListener {

    public ReferencedUsersActivity activity;
    public Snackbar snackbar;

    public ReferencedUsersRetryListener(ReferencedUsersActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.dismiss();
        // When still offline, the click only dismisses the snackbar, and no new one is shown here.
        if (InternetDetector.getInstance(activity).isConnected()) {
            activity.utils.showProgressDialog(activity);
            activity.apiInterface.getReferencedUser(activity.sessionManager.getSessionToken()).enqueue(new ReferencedUsersCallback(activity));
        }
    }
}
