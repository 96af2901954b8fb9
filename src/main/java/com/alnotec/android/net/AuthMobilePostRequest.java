/*
 * Sends a form POST to /auth/mobile with a mobile number, an optional code and device token, and a
 * fixed device type id. It removes any X-Resy-Auth-Token entry from the headers ResyRequest
 * supplies before the request goes out.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

public class AuthMobilePostRequest extends ResyRequest
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    public static final String TAG = "AuthMobilePostRequest";

    private static final String URL = "/auth/mobile";

    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_CODE = "code";
    private static final String KEY_DEVICE_TYPE_ID = "device_type_id";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    //---------------------------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------------------------

    public AuthMobilePostRequest(APICallListener listener,
                                 String mobileNumber,
                                 String code,
                                 String authToken,
                                 String deviceToken)
    {
        super(Method.POST, ResyNetworkManager.getAPIScheme("/3") + URL, listener);

        mMobileNumber = mobileNumber;
        mCode = code;
        mAuthToken = authToken;
        // Fixed here, so device_type_id is always sent as "1".
        mDeviceTypeId = "1";
        mDeviceToken = deviceToken;
    }

    //---------------------------------------------------------------------------------------------
    // Request Overrides
    //---------------------------------------------------------------------------------------------

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        // Relies on super.getHeaders returning a mutable map, since remove on an immutable map
        // throws UnsupportedOperationException; removing a key that is absent changes nothing.
        Map<String, String> headers = super.getHeaders();
        headers.remove("X-Resy-Auth-Token");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        Map<String, String> params = new HashMap<>();
        // The mobile number is always put, while each optional field below is left out of the body
        // when null rather than sent empty. Example: with code null and a device token given, the
        // body holds mobile_number, device_type_id=1 and device_token.
        params.put(KEY_MOBILE_NUMBER, mMobileNumber);

        if(mCode != null)
        {
            params.put(KEY_CODE, mCode);
        }

        if(mDeviceTypeId != null)
        {
            params.put(KEY_DEVICE_TYPE_ID, mDeviceTypeId);
        }

        if(mDeviceToken != null)
        {
            params.put(KEY_DEVICE_TOKEN, mDeviceToken);
        }

        return params;
    }

    //---------------------------------------------------------------------------------------------
    // Member Variables
    //---------------------------------------------------------------------------------------------

    private String mAuthToken;
    private String mMobileNumber;
    private String mCode;
    private String mDeviceToken;
    private String mDeviceTypeId;
}
