/*
 * Stand-in for the Facebook SDK (facebook-core / facebook-login) Graph request.
 * facebook-core and facebook-login 5.15.3 are served, but sign-in is not rebuilt: the real SDK
 * needs an app id and its own init (a content provider from the merged manifest), the Facebook app
 * or a browser to log in, and Facebook's Graph servers for the profile and e-mail. This plain
 * stand-in signs in the stub server's test user at once (TestUser holds its details).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** Only the "me" request: it answers with the signed-in test user's fields. */
public final class GraphRequest {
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
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            try {
                if (accessToken != null && TestUser.TOKEN.equals(accessToken.getToken())) {
                    me.put("id", TestUser.USER_ID);
                    String fields = parameters.getString("fields", "id,name");
                    for (String field : fields.split(",")) {
                        if (field.trim().equals("email")) me.put("email", TestUser.EMAIL);
                        if (field.trim().equals("first_name")) me.put("first_name", TestUser.FIRST_NAME);
                        if (field.trim().equals("last_name")) me.put("last_name", TestUser.LAST_NAME);
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.toString());
            }
            if (callback != null) callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
