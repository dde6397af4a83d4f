// Stand-in for the Facebook Login SDK's GraphRequest ("me" profile request): answers from the
// stand-in account set through LoginManager.setStandInAccount, and only for that account's token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        final Map<String, String> account = LoginManager.getStandInAccount();
        final String fields = parameters.getString("fields", "id,name");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null || accessToken == null
                    || !account.get("token").equals(accessToken.getToken())) {
                if (callback != null) {
                    callback.onCompleted(new JSONObject(), new GraphResponse("Invalid access token"));
                }
                return;
            }
            JSONObject object = new JSONObject();
            try {
                for (String field : fields.split(",")) {
                    String key = field.trim();
                    String value = account.get(key);
                    if (!key.equals("token") && value != null) {
                        object.put(key, value);
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (callback != null) {
                callback.onCompleted(object, new GraphResponse(null));
            }
        });
    }
}
