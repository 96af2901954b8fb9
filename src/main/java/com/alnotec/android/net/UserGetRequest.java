/*
 * Builds a Volley GET for /user under the version-2 API base. The user is identified by the auth
 * token header that ResyRequest adds, since the URL carries no query parameters.
 */
package com.alnotec.android.net;

import android.net.Uri;

/**
 * GET request to /user
 */
public class UserGetRequest extends ResyRequest {
    private static final String URL = "/user";

    public static final String TAG = "UserGetRequest";

    public UserGetRequest(APICallListener listener, String authToken) {
        super(Method.GET, buildURL(authToken), listener);
    }

    private static String buildURL(String authToken) {
        Uri.Builder builder = Uri.parse(ResyNetworkManager.getAPIScheme() + URL).buildUpon();

        return builder.build().toString();
    }

}
