/*
 * Starts the plan list screen from the history screen; the history activity is not finished, so
 * Back returns to it.
 */
package app.zenrifen.handlers;

import android.content.Intent;
import android.view.View;

import app.zenrifen.activity.SubScriptionHistoryActivity;
import app.zenrifen.activity.SubscriptionActivity;

/** Subscribe on the history screen: opens the plans. */
public class SubscribeClickListener implements View.OnClickListener {

    public SubScriptionHistoryActivity activity;

    public SubscribeClickListener(SubScriptionHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
    }
}
