/*
 * Dismisses its snackbar. Only when the device is connected does it show the progress dialog and
 * request the terms option, and TermsOptionCallback then fills the screen. Offline, the click just
 * closes the snackbar.
 */
package app.zenrifen.handlers;

import android.view.View;

import app.zenrifen.activity.TermsAndConditionActivity;
import app.zenrifen.common.InternetDetector;

import com.google.android.material.snackbar.Snackbar;

/** Retry on the terms' "No Internet" snackbar: asks for the text again once online. */
public class TermsRetryListener implements View.OnClickListener {

    public TermsAndConditionActivity activity;
    public Snackbar snackbar;

    public TermsRetryListener(TermsAndConditionActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.dismiss();
        if (InternetDetector.getInstance(activity).isConnected()) {
            // TermsOptionCallback closes this dialog on both reply and failure.
            activity.utils.showProgressDialog(activity);
            activity.apiService.getOptionValue("terms_and_conditions").enqueue(new TermsOptionCallback(activity));
        }
    }
}
