// Stand-in for the Facebook Login SDK's LoginManager: holds the stand-in account a test may set
// (none by default, so every login is cancelled) and the token of the current login.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static Map<String, String> standInAccount;

    private AccessToken currentToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests: sets the account a login hands back; a null name means no account. */
    public static synchronized void setStandInAccount(String name, String email, String id, String token) {
        if (name == null) {
            standInAccount = null;
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("email", email);
        account.put("id", id);
        account.put("token", token);
        standInAccount = account;
    }

    /** Read by the other stand-ins: a copy of the stand-in account, or null when none is set. */
    public static synchronized Map<String, String> getStandInAccount() {
        return standInAccount == null ? null : new HashMap<>(standInAccount);
    }

    /** Used by LoginButton: succeeds with the stand-in account's token, else cancels. */
    public void logIn(final FacebookCallback<LoginResult> callback) {
        final Map<String, String> account = getStandInAccount();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            AccessToken token = new AccessToken(account.get("token"), account.get("id"));
            currentToken = token;
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        currentToken = null;
    }
}
