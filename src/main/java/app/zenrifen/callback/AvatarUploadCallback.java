/*
 * Handles the update_avatar reply by closing the progress dialog first, then branching on the
 * reply's flags. A maintenance reply toasts and opens HttpResponseErrorActivity with the message
 * as ERROR_MSG. A success toasts and loads the returned picture into the profile image. Any other
 * reply only toasts its message.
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

/** The reply to a picture upload: shows the picture the server now holds. */
public class AvatarUploadCallback implements Callback<LoginResponse> {

    public ProfileActivity activity;

    public AvatarUploadCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // Runs before any check so the dialog closes on every outcome. A non-2xx status or empty
        // body then ends silently, without a toast.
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
                User user = body.getUser();
                // A missing user or an empty picture URL leaves the current image in place instead
                // of handing Picasso an empty path.
                String picture = user == null ? null : user.getProfilePicture();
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
        // The call failed before a reply arrived: close the dialog and show the exception's text.
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }
}
