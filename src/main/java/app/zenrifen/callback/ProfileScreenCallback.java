/*
 * Handles the profile reply by closing the progress dialog, then branching on the reply's flags. A
 * maintenance reply opens HttpResponseErrorActivity with the message as ERROR_MSG. A success
 * copies name, e-mail, mobile and referral code into the activity's views and loads the picture.
 * Any other reply is toasted. Unsuccessful HTTP codes and empty bodies end silently once the
 * dialog is closed.
 */
package app.zenrifen.callback;

import android.content.Intent;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.ProfileActivity;
import app.zenrifen.apiresponse.LoginResponse;
import app.zenrifen.common.Utils;
import app.zenrifen.model.User;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fills the profile screen with the signed-in user's details. */
public class ProfileScreenCallback implements Callback<LoginResponse> {

    public ProfileActivity activity;

    public ProfileScreenCallback(ProfileActivity activity) {
        this.activity = activity;
    }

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
                // Nothing here finishes the profile screen, so it stays beneath the error screen.
                activity.startActivity(intent);
            } else if (body.isSuccess()) {
                User user = body.getUser();
                // A success without a user leaves the views as they were.
                if (user == null) {
                    return;
                }
                activity.fullNameView.setText(user.getFullName());
                activity.emailView.setText(user.getEmail());
                activity.mobileView.setText(user.getMobile());
                activity.referralCodeView.setText(user.getReferralCode());
                String picture = user.getProfilePicture();
                // Skipping a null or empty URL keeps whatever image the view already shows.
                if (picture != null && !picture.isEmpty()) {
                    Picasso.get().load(picture).into(activity.profileImage);
                }
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        // No reply arrived: close the dialog and toast the exception's message.
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }
}
