/*
 * Retries the privacy policy request from its snackbar action. The snackbar always closes. Only
 * when a connection exists does the listener bind policyText, show the progress dialog and enqueue
 * the request with PrivacyPolicyCallback, which writes into that view and dismisses the dialog.
 */
package callback.app.activity;

import android.view.View;

import app.zenrifen.R;
import app.zenrifen.activity.PrivacyPolicyActivity;
import app.zenrifen.common.InternetDetector;

import com.google.android.material.snackbar.Snackbar;

/** Retry on the privacy policy's "No Internet" snackbar: asks for the text again once online. */
public class PrivacyRetryListener implements View.OnClickListener {

    public PrivacyPolicyActivity activity;
    public Snackbar snackbar;

    public PrivacyRetryListener(PrivacyPolicyActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.dismiss();
        if (InternetDetector.getInstance(activity).isConnected()) {
            // The offline start never looked the text view up; the reply needs it.
            activity.policyText = activity.findViewById(R.id.tv_privacy_policy);
            activity.utils.showProgressDialog(activity);
            // Unlike the notification request, this one sends no session token, only the option
            // name.
            activity.apiService.getOptionValue("privacy_policy").enqueue(new PrivacyPolicyCallback(activity));
        }
    }
}
