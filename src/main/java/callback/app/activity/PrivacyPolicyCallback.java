/*
 * Handles the reply to the "privacy_policy" option request from PrivacyRetryListener, in the same
 * three-way manner as the notification callback. The progress dialog is dismissed first. A
 * maintenance reply opens HttpResponseErrorActivity with the message, and a success reply renders
 * its data into activity.policyText. Any other parsed reply, or a transport failure, only toasts a
 * message.
 */
package callback.app.activity;

import android.content.Intent;
import android.text.Html;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.PrivacyPolicyActivity;
import app.zenrifen.apiresponse.OptionValueResponse;
import app.zenrifen.common.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Shows the "privacy_policy" option value; it may hold HTML. */
public class PrivacyPolicyCallback implements Callback<OptionValueResponse> {

    public PrivacyPolicyActivity activity;

    public PrivacyPolicyCallback(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<OptionValueResponse> call, Response<OptionValueResponse> response) {
        activity.utils.dismissDialog();
        if (response.isSuccessful() && response.body() != null) {
            OptionValueResponse body = response.body();
            String message = body.getMessage();
            if (body.isMaintainanceMode()) {
                Utils.showToast(activity, message);
                Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                intent.putExtra("ERROR_MSG", message);
                activity.startActivity(intent);
            } else if (body.isSuccess()) {
                // A null data value is shown as empty text rather than handed to Html.fromHtml.
                String value = body.getData() == null ? "" : body.getData();
                // policyText must already be bound; PrivacyRetryListener looks it up before
                // enqueueing this request.
                activity.policyText.setText(Html.fromHtml(value));
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    @Override
    public void onFailure(Call<OptionValueResponse> call, Throwable t) {
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }
}
