// Stand-in for Firebase Authentication's FirebaseUser: a plain holder of the signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String displayName;
    private final String email;
    private final String uid;
    private final Uri photoUrl;

    FirebaseUser(String displayName, String email, String uid, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.uid = uid;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * This is the Google account id, whereas Firebase assigns each user its own uid.
     */
    public String getUid() {
        return uid;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
