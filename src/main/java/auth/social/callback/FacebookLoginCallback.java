/*
 * Receives the Facebook login result for the register screen. Success stores the access token on
 * the activity before asking for profile data; cancel and error only show a toast.
 */
package auth.social.callback;

import app.zenrifen.activity.RegisterActivity;
import app.zenrifen.common.Utils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/** Outcome of the Facebook LoginButton on the register screen. */
public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public RegisterActivity activity;

    public FacebookLoginCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Stored first so the activity keeps the token for later use as well as passing it on.
        activity.accessToken = loginResult.getAccessToken();
        // Reads name, e-mail and id from the Graph API, then calls the social login.
        activity.requestFacebookUserInfo(activity.accessToken);
    }

    @Override
    public void onCancel() {
        Utils.showToast(activity, "Facebook login cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        Utils.showToast(activity, error.getMessage());
    }
}
