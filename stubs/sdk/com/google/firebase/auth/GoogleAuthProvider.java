// Stand-in for Firebase Authentication's GoogleAuthProvider: turns a Google id token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * The access token is ignored, whereas Firebase accepts it in place of an id token.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
