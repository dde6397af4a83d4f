// Stand-in for the Facebook Login SDK's LoginButton: a plain button whose click runs the
// stand-in login and reports to the registered callback.
package com.facebook.login.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = new ArrayList<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (TextUtils.isEmpty(getText())) {
            setText("Facebook");
        }
    }

    /** A click (or performClick) starts the stand-in login. */
    @Override
    public boolean performClick() {
        super.performClick();
        // Neither the read permissions nor the CallbackManager take part in this login, whereas
        // the SDK's button requests those permissions and reports through that manager.
        LoginManager.getInstance().logIn(callback);
        return true;
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions != null ? new ArrayList<>(permissions) : new ArrayList<>();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
