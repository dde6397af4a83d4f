/*
 * Handles the reply to the notification-list request that NotificationRetryListener enqueues.
 * Every outcome first dismisses the progress dialog the caller showed. A maintenance reply then
 * opens HttpResponseErrorActivity with the server message, a success reply installs a new
 * AllNotificationAdapter on the activity's list, and any other parsed reply toasts the message. A
 * transport failure toasts the Throwable's message instead. A non-successful HTTP status or a
 * missing body changes nothing on screen apart from the dismissed dialog.
 */
package callback.app.activity;

import android.content.Intent;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.NotificationListActivity;
import app.zenrifen.adapter.AllNotificationAdapter;
import app.zenrifen.apiresponse.AllNotificationResponse;
import app.zenrifen.common.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Lists the user's notifications. */
public class NotificationListCallback implements Callback<AllNotificationResponse> {

    public NotificationListActivity activity;

    public NotificationListCallback(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AllNotificationResponse> call, Response<AllNotificationResponse> response) {
        activity.utils.dismissDialog();
        if (response.isSuccessful() && response.body() != null) {
            AllNotificationResponse body = response.body();
            String message = body.getMessage();
            // Maintenance is checked before success, so a reply flagged both ways still goes to
            // the error screen.
            if (body.isMaintainanceMode()) {
                Utils.showToast(activity, message);
                Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                intent.putExtra("ERROR_MSG", message);
                activity.startActivity(intent);
            } else if (body.isSuccess()) {
                // The adapter needs a list, so a reply without data shows an empty one.
                List<AllNotificationResponse.Datum> data = body.getData() == null ? new ArrayList<>() : body.getData();
                // The adapter is kept on the activity as well as set on the list, and it replaces
                // any earlier one.
                activity.adapter = new AllNotificationAdapter(activity.context, data);
                activity.notificationList.setAdapter(activity.adapter);
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    @Override
    public void onFailure(Call<AllNotificationResponse> call, Throwable t) {
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }
}
