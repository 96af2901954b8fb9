/*
 * Registers a device by POSTing to /user/device under the version-2 API base. The form fields are
 * the device token, a fixed device type ID of 1 and the environment's debug parameter. Headers,
 * including the stored auth token, come from ResyRequest.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;
import com.alnotec.android.ResyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request to /user/device
 */
public class UserDevicePostRequest extends ResyRequest {

    private static final String URL = "/user/device";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_DEVICE_TYPE_ID = "device_type_id";
    private static final String KEY_DEBUG = "debug";

    private String mDeviceToken;
    private String mAuthToken;

    /**
     * Read from the environment when the request object is created, then put into the params
     * without a null check.
     */
    private String mDebug = ResyApplication.ENVIRONMENT.getDebugParam();
    private static final String DEVICE_TYPE_ID = "1";

    public UserDevicePostRequest(APICallListener listener, String deviceToken, String authToken) {
        super(Method.POST, ResyNetworkManager.getAPIScheme() + URL, listener);

        mDeviceToken = deviceToken;
        mAuthToken = authToken;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = new HashMap<>();
        params.put(KEY_DEBUG, mDebug);
        params.put(KEY_DEVICE_TYPE_ID, DEVICE_TYPE_ID);
        params.put(KEY_DEVICE_TOKEN, mDeviceToken);

        return params;
    }
}
