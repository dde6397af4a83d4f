/*
 * Handles the referenced_users reply by closing the progress dialog and routing maintenance to
 * HttpResponseErrorActivity. On success it builds a new ReferencedUserAdapter over the returned
 * entries and attaches it to the activity's list, replacing any earlier adapter.
 * ReferencedUsersRetryListener enqueues this callback again after a retry, so each answer rebuilds
 * the list from scratch.
 */
package app.zenrifen.callback;

import android.content.Intent;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.ReferencedUsersActivity;
import app.zenrifen.adapter.ReferencedUserAdapter;
import app.zenrifen.apiresponse.ReferencedUsersResponse;
import app.zenrifen.common.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Lists the users that signed up with this account's referral code. */
public class ReferencedUsersCallback implements Callback<ReferencedUsersResponse> {

    public ReferencedUsersActivity activity;

    public ReferencedUsersCallback(ReferencedUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReferencedUsersResponse> call, Response<ReferencedUsersResponse> response) {
        activity.utils.dismissDialog();
        if (response.isSuccessful() && response.body() != null) {
            ReferencedUsersResponse body = response.body();
            String message = body.getMessage();
            if (body.isMaintainanceMode()) {
                Utils.showToast(activity, message);
                Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                intent.putExtra("ERROR_MSG", message);
                activity.startActivity(intent);
            } else if (body.isSuccess()) {
                // The adapter needs a list, so a reply without data shows an empty one.
                List<ReferencedUsersResponse.Datum> data = body.getData() == null ? new ArrayList<>() : body.getData();
                // The adapter is stored on the activity as well as set on the list. Each call
                // replaces both, so a retry never appends to the old entries.
                activity.adapter = new ReferencedUserAdapter(activity.context, data);
                activity.referencedUsersList.setAdapter(activity.adapter);
            } else {
                // A reply that is neither maintenance nor success leaves the current list
                // untouched and only shows the message.
                Utils.showToast(activity, message);
            }
        }
    }

    @Override
    public void onFailure(Call<ReferencedUsersResponse> call, Throwable t) {
        // No reply arrived: close the dialog and toast the exception's text.
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }
}
