/*
 * Reads the trimmed name, e-mail and mobile from the profile views and checks them in order,
 * stopping at the first failure with a toast. A valid form sent while online goes to
 * update_profile with the activity's session token; when offline, the activity's no-internet
 * snackbar is shown. On success the returned user replaces the profile saved in SessionManager.
 */
package app.zenrifen.callback;

import android.content.Intent;
import android.view.View;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.ProfileActivity;
import app.zenrifen.apiresponse.LoginResponse;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Update on the profile screen: checks the edited fields and sends them to the server. */
public class UpdateProfileClickListener implements View.OnClickListener {

    public ProfileActivity activity;

    public UpdateProfileClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String fullName = activity.fullNameView.getText().toString().trim();
        String email = activity.emailView.getText().toString().trim();
        String mobile = activity.mobileView.getText().toString().trim();

        // Only name and e-mail are checked, so an empty mobile is sent as is.
        if (fullName.isEmpty()) {
            Utils.showToast(activity, "Enter full name");
        } else if (!Utils.isEmailFormatValid(email)) {
            Utils.showToast(activity, "Email address is not valid");
        } else if (InternetDetector.getInstance(activity).isConnected()) {
            activity.utils.showProgressDialog(activity);
            // Sends the activity's sessionToken field rather than reading SessionManager again.
            activity.apiInterface.updateProfile(activity.sessionToken, fullName, email, mobile, "android").enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    activity.utils.dismissDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        LoginResponse body = response.body();
                        String message = body.getMessage();
                        if (body.isMaintainanceMode()) {
                            Utils.showToast(activity, message);
                            Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                            intent.putExtra("ERROR_MSG", message);
                            activity.startActivity(intent);
                        } else if (body.isSuccess()) {
                            Utils.showToast(activity, message);
                            // A new SessionManager opens the same preferences file, so this
                            // overwrites the stored profile JSON. The on-screen fields keep what
                            // the user typed.
                            new SessionManager(activity).setLoggedInUserProfile(body.getUser());
                        } else {
                            Utils.showToast(activity, message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    activity.utils.dismissDialog();
                    Utils.showToast(activity, t.getMessage());
                }
            });
        } else {
            // Offline: nothing is sent, and the typed values stay in the views.
            activity.showNoInternetSnackbar();
        }
    }
}
