/*
 * Holds the splash activity so the dialog button can end it; the dialog is dismissed first, then
 * finish() is called on that same activity.
 */
package app.zenrifen.handlers;

import android.content.DialogInterface;

import app.zenrifen.activity.SplashActivity;

/** Ok on the splash's no-internet dialog: closes the dialog and the splash. */
public class DialogOkListener implements DialogInterface.OnClickListener {

    public SplashActivity activity;

    public DialogOkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
