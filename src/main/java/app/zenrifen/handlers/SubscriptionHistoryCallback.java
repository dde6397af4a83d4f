/*
 * Handles the subscription history reply. After the progress dialog closes, a maintenance reply
 * opens the error screen. Success replaces the list's adapter with a new one over the returned
 * rows. A refusal or network failure shows a toast. The new adapter is stored on the activity as
 * well as set on its list.
 */
package app.zenrifen.handlers;

import android.content.Intent;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.SubScriptionHistoryActivity;
import app.zenrifen.adapter.SubscriptionHistoryAdapter;
import app.zenrifen.apiresponse.SubscriptionHistoryResponse;
import app.zenrifen.common.Utils;
import app.zenrifen.model.SubscriptionHistory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fills the history screen's list of past payments. */
public class SubscriptionHistoryCallback implements Callback<SubscriptionHistoryResponse> {

    public SubScriptionHistoryActivity activity;

    public SubscriptionHistoryCallback(SubScriptionHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SubscriptionHistoryResponse> call, Response<SubscriptionHistoryResponse> response) {
        activity.utils.dismissDialog();
        // Non-2xx replies and empty bodies fall through silently once the dialog is closed.
        if (response != null && response.isSuccessful() && response.body() != null) {
            SubscriptionHistoryResponse body = response.body();
            if (body.isMaintainanceMode()) {
                Utils.showToast(activity, body.getMessage());
                Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                intent.putExtra("ERROR_MSG", body.getMessage());
                activity.startActivity(intent);
            } else if (body.isSuccess()) {
                // A missing data array becomes an empty list, so the adapter is always built and
                // earlier rows are cleared rather than kept.
                List<SubscriptionHistory> data = body.getData() != null ? body.getData() : new ArrayList<SubscriptionHistory>();
                activity.adapter = new SubscriptionHistoryAdapter(activity.context, data);
                activity.subscriptionList.setAdapter(activity.adapter);
            } else {
                Utils.showToast(activity, body.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<SubscriptionHistoryResponse> call, Throwable t) {
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }
}
