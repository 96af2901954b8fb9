/*
 * Sends a form POST carrying a login token, user id and expiry to /auth/facebook, appended to the
 * base that ResyNetworkManager.getAPIScheme returns for "/3". The outcome is reported through the
 * given APICallListener.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

public class AuthFacebookPostRequest extends ResyRequest
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    public static final String TAG = "AuthFacebookPostRequest";

    private static final String URL = "/auth/facebook";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EXPIRES = "expires";

    //---------------------------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------------------------

    public AuthFacebookPostRequest(APICallListener listener,
                                   String token,
                                   String userID,
                                   String expires)
    {
        // The URL is fixed at construction: the "/3" argument goes unchanged to getAPIScheme, and
        // the path is appended to its result.
        super(Method.POST, ResyNetworkManager.getAPIScheme("/3") + URL, listener);

        mToken = token;
        mUserId = userID;
        mExpires = expires;
    }

    //---------------------------------------------------------------------------------------------
    // Request Overrides
    //---------------------------------------------------------------------------------------------

    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        // Volley encodes this map as the POST body. All three keys are put even when a value is
        // null, and the HashMap keeps no key order.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, mToken);
        params.put(KEY_USER_ID, mUserId);
        params.put(KEY_EXPIRES, mExpires);

        return params;
    }

    //---------------------------------------------------------------------------------------------
    // Member Variables
    //---------------------------------------------------------------------------------------------

    private String mToken;
    private String mUserId;
    private String mExpires;
}
