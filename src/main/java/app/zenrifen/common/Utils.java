/*
 * Shows and closes a blocking progress dialog held per Utils instance, and offers static helpers
 * for toasts and e-mail format checks.
 */
package app.zenrifen.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

public class Utils {

    public ProgressDialog progressDialog;

    public void showProgressDialog(Activity activity) {
        // Each call creates a new dialog and overwrites the field, so dismissDialog only ever
        // closes the latest one.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Back and outside taps cannot close it; only dismissDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog was shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isEmailFormatValid(String email) {
        // Returns true only when the whole string matches Android's e-mail address pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
