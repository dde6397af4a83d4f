/*
 * Runs after the Firebase sign-in task. A failed task or a missing current user shows a failure
 * toast and stops. With the phone-state permission granted, it saves ANDROID_ID as the device id
 * in the activity and the session. Then, if online, it calls the activity's social login with the
 * Google profile and device details.
 */
package auth.social.callback;

import android.provider.Settings;

import androidx.annotation.NonNull;

import app.zenrifen.activity.RegisterActivity;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.Utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

/** Firebase sign-in with the Google credential finished: sends the account to the social login. */
public class GoogleSignInCompleteListener implements OnCompleteListener<AuthResult> {

    public RegisterActivity activity;

    public GoogleSignInCompleteListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            Utils.showToast(activity, "Google sign in failed");
            return;
        }
        FirebaseUser user = activity.firebaseAuth.getCurrentUser();
        if (user == null) {
            Utils.showToast(activity, "Google sign in failed");
            return;
        }
        // Same path as the Facebook login: without the permission it only asks again.
        if (RegisterActivity.isPhoneStatePermissionGranted(activity)) {
            // The IMEI cannot be read by apps from API 29 on, so the device id is ANDROID_ID.
            activity.imei = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Saved under the "imei" key before the connectivity check, so it is stored even when
            // no request is sent.
            activity.sessionManager.setStrings("imei", activity.imei);
            if (InternetDetector.getInstance(activity).isConnected()) {
                activity.utils.showProgressDialog(activity);
                // A missing photo becomes an empty string rather than null in the request.
                String pictureUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";
                // The empty third argument and the "google" label are fixed; only the name, email,
                // uid, photo and device values vary.
                activity.callSocialLoginApi(user.getDisplayName(), user.getEmail(), "", "google", user.getUid(),
                        pictureUrl, activity.imei, activity.deviceModel, activity.platform);
            } else {
                activity.showNoInternetSnackbar();
            }
        } else {
            activity.requestPhoneStatePermission();
        }
    }
}
