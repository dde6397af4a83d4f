/*
 * Holds the history screen and the snackbar passed in at construction; the click acts on the
 * snackbar alone, so the activity reference is kept but never read here.
 */
package app.zenrifen.handlers;

import android.view.View;

import app.zenrifen.activity.SubScriptionHistoryActivity;

import com.google.android.material.snackbar.Snackbar;

/** CLOSE on the history screen's "No Internet" snackbar: only dismisses it. */
public class CloseSnackbarListener implements View.OnClickListener {

    public SubScriptionHistoryActivity activity;
    public Snackbar snackbar;

    public CloseSnackbarListener(SubScriptionHistoryActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.dismiss();
    }
}
