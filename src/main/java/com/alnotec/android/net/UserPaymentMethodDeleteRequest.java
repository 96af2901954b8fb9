/*
 * Builds a Volley DELETE for /user/payment_method under the version-2 API base, naming the payment
 * method to remove in the query string. It uses the default error mapping from ResyRequest.
 */
package com.alnotec.android.net;

import android.net.Uri;

/**
 * DELETE request to /user/payment_method
 */
public class UserPaymentMethodDeleteRequest extends ResyRequest {


    private static final String URL = "/user/payment_method";

    public static final String TAG = "UserPaymentMethodDeleteRequest";

    private static final String KEY_PAYMENT_METHOD_ID = "payment_method_id";

    public UserPaymentMethodDeleteRequest(APICallListener listener, String authToken, String paymentMethodID) {
        super(Method.DELETE, buildURL(authToken, paymentMethodID), listener);
    }

    private static String buildURL(String authToken, String paymentMethodID) {
        Uri.Builder builder = Uri.parse(ResyNetworkManager.getAPIScheme() + URL).buildUpon();

        // Uri.Builder encodes the ID, so an ID of 12 gives a URL ending
        // /2/user/payment_method?payment_method_id=12.
        builder.appendQueryParameter(KEY_PAYMENT_METHOD_ID, paymentMethodID);

        return builder.build().toString();
    }

}
