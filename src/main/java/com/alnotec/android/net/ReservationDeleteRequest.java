/*
 * Builds a Volley DELETE for a reservation, passing the reservation token as a resy_token query
 * parameter on /reservation, and maps its error codes to string resources. It also defines two
 * status codes, 403 and 406, which getMessageID handles in its own way.
 */
package com.alnotec.android.net;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.alnotec.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * DELETE request to /reservation
 */
public class ReservationDeleteRequest extends ResyRequest {
    private static final String URL = "/reservation";

    public static final String TAG = "ReservationDeleteRequest";

    private static final String KEY_RESY_TOKEN = "resy_token";
    private String mAuthToken;
    private String mResyToken;

    public static final int PAYMENT_FAILED = 403;
    public static final int RESERVATION_TOO_CLOSE = 406;

    public ReservationDeleteRequest(APICallListener listener, String authToken, String resyToken) {
        super(Method.DELETE, buildURL(authToken, resyToken), listener);

        mAuthToken = authToken;
        mResyToken = resyToken;
    }

    /**
     * Appends only the reservation token, which Uri.Builder encodes. For example, a token abc
     * gives a URL ending /2/reservation?resy_token=abc.
     */
    private static String buildURL(String authToken, String resyToken) {
        Uri.Builder builder = Uri.parse(ResyNetworkManager.getAPIScheme() + URL).buildUpon();

        builder.appendQueryParameter(KEY_RESY_TOKEN, resyToken);

        return builder.build().toString();
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<>();

        // The same token is also offered as a form parameter, keyed the same way as the query
        // string.
        params.put(KEY_RESY_TOKEN, mResyToken);

        return params;
    }

    /**
     * PAYMENT_FAILED has the same value as the base FORBIDDEN (403), so a 403 here maps to
     * error_generic_transaction_failed. A 406 maps to error_resy_delete_too_soon, and every other
     * code keeps the base result.
     */
    public static int getMessageID(int statusCode) {
        int messageID = ResyRequest.getMessageID(statusCode);

        switch(statusCode) {
            case PAYMENT_FAILED:
                messageID = R.string.error_generic_transaction_failed;
                break;
            case RESERVATION_TOO_CLOSE:
                messageID = R.string.error_resy_delete_too_soon;
                break;
        }
        return messageID;
    }

}
