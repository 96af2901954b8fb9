/*
 * Builds a Volley POST to /reservation/alternate under the version-2 API base and maps its error
 * codes to string resources. The body carries the existing and new reservation tokens, plus a
 * payment method ID when one is given. The constructor fixes the URL and stores the values. Volley
 * calls getParams later, when it writes the body, so the fields must be set before the request is
 * queued. Headers come from ResyRequest.getHeaders.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;
import com.alnotec.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request to /reservation/alternate
 */
public class ReservationAlternatePostRequest extends ResyRequest {
    private static final String URL = "/reservation/alternate";

    public static final String TAG = "ReservationAlternatePostRequest";

    private static final String KEY_EXISTING_RESY_TOKEN = "existing_resy_token";
    private static final String KEY_NEW_RESY_TOKEN = "new_resy_token";
    private static final String KEY_PAYMENT_METHOD_ID = "payment_method_id";
    private String mAuthToken;
    private String mExistingResyToken;
    private String mNewResyToken;
    private String mPaymentMethodID;

    public ReservationAlternatePostRequest(APICallListener listener, String authToken, String existingResyToken, String newResyToken, String paymentMethodId) {
        super(Method.POST, ResyNetworkManager.getAPIScheme() + URL, listener);
        mAuthToken = authToken;
        mExistingResyToken = existingResyToken;
        mNewResyToken = newResyToken;
        mPaymentMethodID = paymentMethodId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<>();

        // Both tokens are put without a null check. Only the payment method ID is left out when it
        // is null.
        params.put(KEY_EXISTING_RESY_TOKEN, mExistingResyToken);
        params.put(KEY_NEW_RESY_TOKEN, mNewResyToken);
        if (mPaymentMethodID != null) {
            params.put(KEY_PAYMENT_METHOD_ID, mPaymentMethodID);
        }

        return params;
    }

    /**
     * Starts from the base mapping for 400 and 401, then overrides 402, 403 and 404. For example,
     * 404 yields error_generic_reservation_unavailable instead of the server-response default.
     */
    public static int getMessageID(int statusCode) {
        int messageID = ResyRequest.getMessageID(statusCode);

        switch(statusCode) {
            case PAYMENT_REQUIRED:
                messageID = R.string.error_generic_no_payment_info;
                break;

            case FORBIDDEN:
                messageID = R.string.error_generic_transaction_failed;
                break;

            case NOT_FOUND:
                messageID = R.string.error_generic_reservation_unavailable;
                break;
        }
        return messageID;
    }
}
