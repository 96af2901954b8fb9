/*
 * Issues a GET to /braintree/client_token/generate, appended to the base from
 * ResyNetworkManager.getAPIScheme called with no argument. The request carries no query parameters
 * and no body.
 */
package com.alnotec.android.net;

import android.net.Uri;

public class BraintreeClientTokenGenerateGetRequest extends ResyRequest
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    public static final String TAG = "BraintreeClientTokenGenerateGetRequest";

    private static final String URL = "/braintree/client_token/generate";

    //---------------------------------------------------------------------------------------------
    // ResyRequest Overrides
    //---------------------------------------------------------------------------------------------

    public BraintreeClientTokenGenerateGetRequest(APICallListener listener, String authToken)
    {
        // buildURL is static so it can run inside the super call, which must be the constructor's
        // first statement.
        super(Method.GET, buildURL(authToken), listener);
    }

    //---------------------------------------------------------------------------------------------
    // URL Construction
    //---------------------------------------------------------------------------------------------

    private static String buildURL(String authToken)
    {
        // Round-trips the URL through Uri and its builder without adding any parameters.
        Uri uri = Uri.parse(ResyNetworkManager.getAPIScheme() + URL);
        uri = uri.buildUpon().build();
        return uri.toString();
    }
}
