/*
 * Base class for the app's Volley requests. It treats every response body as a string and forwards
 * it to an APICallListener. It adds an API key header, an Accept-Language header and, when the
 * application holds one, the user's auth token. Subclasses pass the method and URL to the
 * constructor and override getParams for form bodies. setLanguage must run before the request is
 * queued so getHeaders sees the value. The static getMessageID gives the default mapping from HTTP
 * status to an error string resource, which subclasses call first and then override for their own
 * codes.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * A request encapsulated with required headers.
 */
public class ResyRequest extends Request<String> {
    public static final String TAG = "ResyRequest";

    protected static final String AUTHORIZATION_KEY = "Authorization";
    protected static final String AUTHORIZATION_VALUE = "ResyAPI api_key=\"YOUR_API_KEY\"";
    protected static final String LANGUAGE_KEY = "Accept-Language";

    protected static final String SEPARATOR = "/";

    public static final int UNKNOWN = 0;
    public static final int RESULT_OK = 200;
    public static final int CREATED = 201;
    public static final int RGS_REDIRECT = 303;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int PAYMENT_REQUIRED = 402;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int CONFLICT = 409;
    public static final int RESY_UNAUTHORIZED = 419;

    protected static final String RESY_AUTH_TOKEN = "X-Resy-Auth-Token";
    /**
     * Sent as Accept-Language. It stays "en" unless setLanguage receives a non-null value.
     */
    protected String mLanguageValue = "en";
    protected APICallListener mListener;
    /**
     * When true, getHeaders returns Volley's default headers, and none of the custom ones are
     * sent.
     */
    protected boolean mUseDefaultHeaders = false;

    public ResyRequest(int method, String url, APICallListener listener) {
        // The listener also serves as Volley's error listener. Failures reach it through Volley,
        // and successes reach it through deliverResponse.
        super(method, url, listener);

        //No additional retries for connection timeouts, and disable exponential backoff for server-side timeouts

        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 0f));
        mListener = listener;
    }

    public ResyRequest(int method, String url, APICallListener listener, boolean useDefaultHeaders) {
        this(method, url, listener);
        mUseDefaultHeaders = useDefaultHeaders;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (!mUseDefaultHeaders) {
            Map<String, String> headers = new HashMap<>();

            headers.put(AUTHORIZATION_KEY, AUTHORIZATION_VALUE);
            headers.put(LANGUAGE_KEY, mLanguageValue);

            // Read when Volley builds the headers, not when the request object was made, so the
            // token current at send time is used.
            String authToken = ResyApplication.getInstance().getAuthToken();
            if (authToken != null) {
                headers.put(RESY_AUTH_TOKEN, authToken);
            }
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes the raw bytes with the platform default charset. The cache entry is whatever
        // Volley attached to this request.
        String parsed = new String (response.data);
        return Response.success(parsed, getCacheEntry());
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener means the parsed response is dropped.
        if (mListener!=null) {
            mListener.onResponse(response);
        }
    }

    public void setLanguage(String language) {
        if (language != null) {
            mLanguageValue = language;
        }
    }

    /**
     * For example, 400 gives error_generic_validation and 401 gives error_generic_authentication.
     * Any other code, including 0 (UNKNOWN), gives error_generic_server_response.
     */
    public static int getMessageID(int statusCode) {
        int messageID;
        //By default, determine which response string to display from the status code
        switch(statusCode) {
            case BAD_REQUEST:
                messageID = R.string.error_generic_validation;
                break;
            case UNAUTHORIZED:
                messageID = R.string.error_generic_authentication;
                break;
            default:
                messageID = R.string.error_generic_server_response;
        }

        return messageID;
    }
}
