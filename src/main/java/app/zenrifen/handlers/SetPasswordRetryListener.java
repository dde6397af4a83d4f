/*
 * Rebuilds the set-password request from the activity's stored email and the current trimmed text
 * of the code and both password fields, and hands the reply to SetPasswordCallback.
 */
package app.zenrifen.handlers;

import android.view.View;

import app.zenrifen.activity.SetPasswordActivity;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.util.text.InputTextReader;

import com.google.android.material.snackbar.Snackbar;

/** Retry on the set-password screen's offline snackbar: sends the same request again when online. */
public class SetPasswordRetryListener implements View.OnClickListener {

    public SetPasswordActivity activity;
    public Snackbar snackbar;

    public SetPasswordRetryListener(SetPasswordActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        // The snackbar is dismissed first; if the device is still offline nothing else happens, so
        // this click shows no new snackbar.
        snackbar.dismiss();
        if (InternetDetector.getInstance(activity).isConnected()) {
            activity.utils.showProgressDialog(activity);
            activity.apiService.setPassword(activity.email, InputTextReader.read(activity.edtSecurityCode),
                    InputTextReader.read(activity.edtPassword), InputTextReader.read(activity.edtConfirmPassword), "android")
                    .enqueue(new SetPasswordCallback(activity));
        }
    }
}
