// Stand-in for Google Sign-In's GoogleSignIn entry point: a sign-in yields the stand-in account a
// test has set, and is cancelled (status 12501) when none is set.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Status code of a cancelled sign-in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount standInAccount;

    private GoogleSignIn() {
    }

    /** For tests: sets the account a sign-in hands back; a null name means no account. */
    public static synchronized void setStandInAccount(String name, String email, String id, String idToken) {
        standInAccount = name == null ? null : new GoogleSignInAccount(name, email, id, idToken);
    }

    /** Read by the other stand-ins: the stand-in account, or null when none is set. */
    public static synchronized GoogleSignInAccount getStandInAccount() {
        return standInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = getStandInAccount();
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Task.forResult(account);
    }
}
