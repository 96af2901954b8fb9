/*
 * Builds a Volley POST that books a reservation at /reservation under the version-2 API base. It
 * always sends the reservation token, and adds a payment method ID, a replace-existing flag and a
 * btn_ref reference token only when each is present. It also maps its error codes to string
 * resources, where a 404 yields the lock-expired message. Headers, including the stored auth
 * token, come from ResyRequest.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;
import com.alnotec.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request to /reservation
 */
public class ReservationPostRequest extends ResyRequest {

    private static final String URL = "/reservation";
    public static final String TAG = "ReservationPostRequest";
    private static final String KEY_RESY_TOKEN = "resy_token";
    private static final String KEY_PAYMENT_METHOD_ID = "payment_method_id";
    private static final String KEY_REPLACE_EXISTING = "replace_existing";
    private static final String KEY_REFERENCE_TOKEN = "btn_ref";
    private String mToken;
    private String mResyToken;
    private String mPaymentMethodID;
    private String mReplaceExisting;
    private String mRefToken;

    public ReservationPostRequest(APICallListener listener, String token, String resyToken, String paymentMethodID, boolean replaceExisting, String refToken) {
        super(Method.POST, ResyNetworkManager.getAPIScheme() + URL, listener);

        mToken = token;
        mResyToken = resyToken;
        mPaymentMethodID = paymentMethodID;
        // The flag is kept as a string. True becomes "1", while false leaves the field null, so
        // getParams omits replace_existing entirely instead of sending a zero.
        if(replaceExisting) {
            mReplaceExisting = "1";
        }
        mRefToken = refToken;

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();

        // Only resy_token is sent unconditionally. For example, a call with no payment method,
        // replaceExisting false and no reference token sends that single parameter.
        params.put(KEY_RESY_TOKEN, mResyToken);
        
        if (mPaymentMethodID != null) {
            params.put(KEY_PAYMENT_METHOD_ID, mPaymentMethodID);
        }

        if (mReplaceExisting != null) {
            params.put(KEY_REPLACE_EXISTING, mReplaceExisting);
        }

        if (mRefToken != null) {
            params.put(KEY_REFERENCE_TOKEN, mRefToken);
        }

        return params;
    }

    /**
     * Same shape as the alternate request's mapping except for 404, which here maps to
     * error_generic_lock_expired. Codes 400 and 401 fall through to the base mapping.
     */
    public static int getMessageID(int statusCode) {
        int messageID = ResyRequest.getMessageID(statusCode);

        switch (statusCode) {
            case PAYMENT_REQUIRED:
                messageID = R.string.error_generic_no_payment_info;
                break;
            case FORBIDDEN:
                messageID = R.string.error_generic_transaction_failed;
                break;
            case NOT_FOUND:
                messageID = R.string.error_generic_lock_expired;
                break;
        }

        return messageID;
    }
}
