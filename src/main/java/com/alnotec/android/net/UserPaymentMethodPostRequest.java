/*
 * Builds a Volley POST to /user/payment_method under the version-2 API base that sends one form
 * field, payment_method_id, taken from the constructor.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request to /user/payment_method
 */
public class UserPaymentMethodPostRequest extends ResyRequest {


    private static final String URL = "/user/payment_method";

    public static final String TAG = "UserPaymentMethodPostRequest";

    private static final String KEY_PAYMENT_METHOD_ID = "payment_method_id";
    private String mAuthToken;
    private String mPaymentMethodID;

    public UserPaymentMethodPostRequest(APICallListener listener, String authToken, String paymentMethodID) {
        super(Method.POST, ResyNetworkManager.getAPIScheme() + URL, listener);
        mAuthToken = authToken;
        mPaymentMethodID = paymentMethodID;
    }
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<>();

        // Put without a null check, unlike the optional payment method in the reservation
        // requests.
        params.put(KEY_PAYMENT_METHOD_ID, mPaymentMethodID);

        return params;
    }

}
