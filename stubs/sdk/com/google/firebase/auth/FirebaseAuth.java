// Stand-in for Firebase Authentication's FirebaseAuth: accepts only a credential carrying the id
// token of the Google Sign-In stand-in account, and then makes that account the current user.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignIn.getStandInAccount();
        if (account == null || credential == null || credential.idToken == null
                || !credential.idToken.equals(account.getIdToken())) {
            return Task.forException(new Exception("invalid credential"));
        }
        currentUser = new FirebaseUser(account.getDisplayName(), account.getEmail(),
                account.getId(), account.getPhotoUrl());
        return Task.forResult(new AuthResult(currentUser));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
