// Stand-in for Google Sign-In's GoogleSignInAccount: a plain holder of the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String displayName;
    private final String email;
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String displayName, String email, String id, String idToken) {
        this.displayName = displayName;
        this.email = email;
        this.id = id;
        this.idToken = idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    /**
     * This is returned regardless of options, whereas Google Sign-In gives null unless
     * requestIdToken was called.
     */
    public String getIdToken() {
        return idToken;
    }

    /** The stand-in account has no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
