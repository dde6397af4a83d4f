// Stand-in for Firebase Authentication's AuthCredential: holds the Google id token to sign in with.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
