// Stand-in for Google Sign-In's GoogleSignInClient: hands out a sign-in intent of its own and
// signs out at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** Action of the intent returned by getSignInIntent. */
    public static final String ACTION_SIGN_IN = "app.zenrifen.standin.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Task.forResult(null);
    }
}
