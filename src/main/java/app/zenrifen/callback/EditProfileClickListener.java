/*
 * Click handler that keeps a ProfileActivity and passes it to the static
 * ProfileActivity.launchGallery on each click.
 */
package app.zenrifen.callback;

import android.view.View;

import app.zenrifen.activity.ProfileActivity;

/** The edit icon on the profile picture: opens the gallery to pick a new picture. */
public class EditProfileClickListener implements View.OnClickListener {

    public ProfileActivity activity;

    public EditProfileClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProfileActivity.launchGallery(activity);
    }
}
