/*
 * Sends a user's registration details to the API's registration endpoint as a POST. The
 * constructor only stores the values it is given. execute() then builds a new AsyncHttpClient with
 * authorization and language headers and adds each non-null field as a form parameter. It encodes
 * an optional bitmap as PNG bytes and posts everything to mURL, passing this object to the client
 * as the response handler.
 */
package com.alnotec.android.net;

import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class UserRegistrationPostRequest extends APIRequest {

	public static final String TAG = UserRegistrationPostRequest.class.getSimpleName();
	private static final String URL = "/user/registration";
	
	/**
	 * String flags for the "complete" and "marketing_opt_in" parameters. They are sent as text,
	 * not as booleans.
	 */
	public static final String COMPLETE = "1";
    public static final String INCOMPLETE = "0";
	public static final String OPT_IN = "1";
	public static final String OPT_OUT = "0";

	/**
	 * Form field names the server reads. Renaming one changes the key sent in the request body.
	 */
	private static final String KEY_USER_REGISTRATION_TOKEN = "user_registration_token";
	private static final String KEY_FIRST_NAME = "first_name";
	private static final String KEY_LAST_NAME = "last_name";
	private static final String KEY_MOBILE = "mobile_number";
	private static final String KEY_CLAIM_TOKEN = "claim_token";
	private static final String KEY_EMAIL = "em_address";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_MARKETING_OPT_IN = "marketing_opt_in";
	private static final String KEY_POLICIES_ACCEPT = "policies_accept";
	private static final String KEY_FACEBOOK_ID = "fb_user_id";
	private static final String KEY_FACEBOOK_TOKEN = "fb_access_token";
	private static final String KEY_FACEBOOK_EXPIRATION = "date_fb_token_expires";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_DATE_APP_FIRST_OPENED = "date_app_first_opened";
	private static final String KEY_DEVICE_TYPE_ID = "device_type_id";
	private static final String KEY_DEVICE_TOKEN = "device_token";
	private static final String KEY_COMPLETE = "complete";

	// Headers
	protected static final String AUTHORIZATION_KEY = "Authorization";
	protected static final String AUTHORIZATION_VALUE = "ResyAPI api_key=\"YOUR_API_KEY\"";
	protected static final String LANGUAGE_KEY = "Accept-Language";

	/**
	 * A null field is left out of the request, with two exceptions: mComplete falls back to
	 * INCOMPLETE, and mDeviceTypeId starts non-null.
	 */
	private String mUserRegistrationToken;
    private String mFirstName;
    private String mLastName;
    private String mMobile;
    private String mClaimToken;
    private String mEmail;
    private String mPassword;
    private String mMarketingOptIn;
    private String mPoliciesAccept;
    private String mFacebookID;
    private String mFacebookToken;
    private String mFacebookExpiration;
    private Bitmap mImage;
    private String mDateAppFirstOpened;
    /**
     * No constructor argument sets this, so every request sends device_type_id=1.
     */
    private String mDeviceTypeId = "1";
    private String mDeviceToken;
	private String mComplete;

    /**
     * Arguments are stored unchecked. Pass null for any value that should not be sent.
     */
    public UserRegistrationPostRequest(String registrationToken, String firstName, String lastName, String mobileNumber,
			String claimToken, String emailAddress, String password, String marketingOptIn, String policiesAccept,
			String facebookID, String facebookToken, String facebookExpiration, Bitmap image, String dateAppFirstOpened,
			String deviceToken, String complete) {

		// The full URL is the scheme string from ResyNetworkManager followed by
		// "/user/registration".
		super(ResyNetworkManager.getAPIScheme() + URL);
		mUserRegistrationToken = registrationToken;
		mFirstName = firstName;
		mLastName = lastName;
		mMobile = mobileNumber;
		mClaimToken = claimToken;
		mEmail = emailAddress;
		mPassword = password;
		mMarketingOptIn = marketingOptIn;
		mPoliciesAccept = policiesAccept;
		mFacebookID = facebookID;
		mFacebookToken = facebookToken;
		mFacebookExpiration = facebookExpiration;
		mImage = image;
		mDateAppFirstOpened = dateAppFirstOpened;
		mDeviceToken = deviceToken;
		mComplete = complete;
	}
    
    @Override
    public void execute() {

		AsyncHttpClient client = new AsyncHttpClient();

		// Add the headers
		client.addHeader(AUTHORIZATION_KEY, AUTHORIZATION_VALUE);
		// Sends only the language code of the default locale, e.g. "en" for an en_US device.
		client.addHeader(LANGUAGE_KEY, Locale.getDefault().getLanguage());

		// Add the request parameters
		RequestParams params = new RequestParams();

		if (mUserRegistrationToken != null) {
			params.add(KEY_USER_REGISTRATION_TOKEN, mUserRegistrationToken);
		}
		if (mFirstName != null) {
			params.add(KEY_FIRST_NAME, mFirstName);
		}
		if (mLastName != null) {
			params.add(KEY_LAST_NAME, mLastName);
		}
		if (mMobile != null) {
			params.add(KEY_MOBILE, mMobile);
		}
		if (mClaimToken != null) {
			params.add(KEY_CLAIM_TOKEN, mClaimToken);
		}
		if (mEmail != null) {
			params.add(KEY_EMAIL, mEmail);
		}
		if (mPassword != null) {
			params.add(KEY_PASSWORD, mPassword);
		}
		if (mMarketingOptIn != null) {
			params.add(KEY_MARKETING_OPT_IN, mMarketingOptIn);
		}
		if (mPoliciesAccept != null) {
			params.add(KEY_POLICIES_ACCEPT, mPoliciesAccept);
		}

		// The three Facebook fields are sent together or not at all. If the ID, the expiration or
		// the token is null, none of them is added.
		if (mFacebookID != null && mFacebookExpiration != null) {
            if (mFacebookToken != null) {
                params.add(KEY_FACEBOOK_ID, mFacebookID);
                params.add(KEY_FACEBOOK_TOKEN, mFacebookToken);
                params.add(KEY_FACEBOOK_EXPIRATION, mFacebookExpiration);
            }
		}

		// put() with an InputStream attaches the PNG bytes as a stream part instead of a text
		// value.
		if (mImage != null) {
			byte[] image = getBytesFromBitmap(mImage);
			params.put(KEY_IMAGE, new ByteArrayInputStream(image));
		}

		if (mDateAppFirstOpened != null) {
			params.add(KEY_DATE_APP_FIRST_OPENED, mDateAppFirstOpened);
		}
		if (mDeviceTypeId != null) {
			params.add(KEY_DEVICE_TYPE_ID, mDeviceTypeId);
		}
		if (mDeviceToken != null) {
			params.add(KEY_DEVICE_TOKEN, mDeviceToken);
		} 
		// A missing completion flag defaults to INCOMPLETE ("0"), so "complete" is present in
		// every request.
		if (mComplete != null) {
			params.add(KEY_COMPLETE, mComplete);
		} else {
			params.add(KEY_COMPLETE, INCOMPLETE);
		}
		
		// Make the request
		client.post(mURL, params, this);
	}

	// Helper method to grab the bytes of the user image.
	private byte[] getBytesFromBitmap(Bitmap bitmap) {

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect. The whole encoded image
		// is held in memory before it is sent.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
}
