/*
 * Wraps the private preferences file zenrifen_session with getters and setters for login status,
 * session token and the user profile, which is stored as Gson JSON. Every instance opens the same
 * file, so a value written through one is read by any other.
 */
package app.zenrifen.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.zenrifen.model.User;

import com.google.gson.Gson;

/**
 * The login state, session token and profile of the signed-in user, kept in shared preferences.
 */
public class SessionManager {

    public SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("zenrifen_session", Context.MODE_PRIVATE);
    }

    public void setLoginStatus(boolean loggedIn) {
        // apply writes to disk in the background, while the in-memory value is visible at once to
        // other readers of the same file.
        preferences.edit().putBoolean("login_status", loggedIn).apply();
    }

    public boolean getLoginStatus() {
        // False until a login status has been written.
        return preferences.getBoolean("login_status", false);
    }

    public void setSessionToken(String sessionToken) {
        preferences.edit().putString("session_token", sessionToken).apply();
    }

    /** "" when no session is stored. */
    public String getSessionToken() {
        return preferences.getString("session_token", "");
    }

    public void setLoggedInUserProfile(User user) {
        // Serializes the whole user with a fresh Gson and replaces the previous JSON.
        preferences.edit().putString("user_profile", new Gson().toJson(user)).apply();
    }

    /** An empty user when none is stored. */
    public User getLoggedInUserProfile() {
        String json = preferences.getString("user_profile", null);
        // Otherwise the stored JSON is parsed back into a User.
        return json == null ? new User() : new Gson().fromJson(json, User.class);
    }

    /**
     * Writes any string key into the same file, so keys such as session_token can be overwritten
     * through here too.
     */
    public void setStrings(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
