/*
 * Handles the set-password reply. The progress dialog closes first. A maintenance flag opens the
 * error screen, success shows the message and moves to login, and any other reply shows the
 * message alone. Network failures show the exception message.
 */
package app.zenrifen.handlers;

import android.content.Intent;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.LoginActivity;
import app.zenrifen.activity.SetPasswordActivity;
import app.zenrifen.apiresponse.ResendOTPResponse;
import app.zenrifen.common.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Reply to the set-password request: on success the user logs in with the new password. */
public class SetPasswordCallback implements Callback<ResendOTPResponse> {

    public SetPasswordActivity activity;

    public SetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
        activity.utils.dismissDialog();
        // An HTTP error or empty body only closes the dialog and leaves the form as it is.
        if (response != null && response.isSuccessful() && response.body() != null) {
            ResendOTPResponse body = response.body();
            if (body.isMaintainanceMode()) {
                Utils.showToast(activity, body.getMessage());
                Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                intent.putExtra("ERROR_MSG", body.getMessage());
                activity.startActivity(intent);
            } else if (body.isSuccess()) {
                Utils.showToast(activity, body.getMessage());
                activity.startActivity(new Intent(activity, LoginActivity.class));
                // Finishing after starting login takes the set-password screen off the back stack,
                // so Back does not return to the used form.
                activity.finish();
            } else {
                Utils.showToast(activity, body.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }
}
