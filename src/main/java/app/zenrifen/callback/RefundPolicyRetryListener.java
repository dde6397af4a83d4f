/*
 * Snackbar retry that dismisses the snackbar and, only when online, shows the progress dialog and
 * requests the refund_policy option again. The reply goes to RefundPolicyCallback. When offline,
 * the click just closes the snackbar.
 */
package app.zenrifen.callback;

import android.view.View;

import app.zenrifen.activity.RefundPolicyActivity;
import app.zenrifen.common.InternetDetector;

import com.google.android.material.snackbar.Snackbar;

/** Retry on the refund policy's "No Internet" snackbar: asks for the text again once online. */
public class RefundPolicyRetryListener implements View.OnClickListener {

    public RefundPolicyActivity activity;
    public Snackbar snackbar;

    public RefundPolicyRetryListener(RefundPolicyActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.dismiss();
        if (InternetDetector.getInstance(activity).isConnected()) {
            activity.utils.showProgressDialog(activity);
            activity.apiInterface.getOptionValue("refund_policy").enqueue(new RefundPolicyCallback(activity));
        }
    }
}
