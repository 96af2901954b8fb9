/*
 * Sends the guest list of one reservation to the server: the constructor fixes the method and full
 * URL and keeps the tokens and invites, and Volley reads the request fields from getParams when it
 * builds the POST.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request to /reservation/invite: the guests invited to a reservation, as the JSON list that
 * ContactsDialogFragment builds (contact, plus_ones, first_name, last_name, user_id).
 */
public class ReservationInvitePostRequest extends ResyRequest {

    private static final String URL = "/reservation/invite";

    public static final String TAG = "ReservationInvitePostRequest";

    private static final String KEY_RESY_TOKEN = "resy_token";
    private static final String KEY_INVITES = "invites";
    private String mAuthToken;
    private String mResyToken;
    private String mInvites;

    public ReservationInvitePostRequest(APICallListener listener, String authToken, String resyToken, String invites) {
        // The path is appended to the API scheme from ResyNetworkManager.
        super(Method.POST, ResyNetworkManager.getAPIScheme() + URL, listener);
        mAuthToken = authToken;
        mResyToken = resyToken;
        mInvites = invites;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();

        params.put(KEY_RESY_TOKEN, mResyToken);
        // The invites stay one JSON string, sent as a single parameter rather than as separate
        // fields.
        params.put(KEY_INVITES, mInvites);

        return params;
    }
}
