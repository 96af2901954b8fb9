/*
 * Sends user profile data by POSTing to /user under the version-2 API base through loopj's
 * AsyncHttpClient instead of Volley. Because it does not use ResyRequest, it sets its own API key,
 * language and auth token headers. The constructor only stores values; execute builds the headers
 * and parameters and sends them, with this object passed as the response handler. The auth token
 * decides the mode: without one a password is sent, and with one the token header is added and the
 * password is left out. Optional fields and the image are added only when they are non-null.
 */
package com.alnotec.android.net;

import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * POST request to /user
 */
public class UserPostRequest extends APIRequest {
    private static final String URL = "/user";

    public static final String TAG = "UserPostRequest";

    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_MOBILE = "mobile_number";
    private static final String KEY_EMAIL = "em_address";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FACEBOOK_ID = "fb_user_id";
    private static final String KEY_FACEBOOK_TOKEN = "fb_access_token";
    private static final String KEY_FACEBOOK_EXPIRATION = "date_fb_token_expires";
    private static final String KEY_TWITTER_ID = "twit_user_id";
    private static final String KEY_TWITTER_TOKEN = "twit_access_token";
    private static final String KEY_TWITTER_SECRET = "twit_secret";
    private static final String KEY_LINKED_IN_ID = "in_user_id";
    private static final String KEY_LINKED_IN_TOKEN = "in_access_token";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_REFERRAL_CODE = "referral_code";
    private static final String KEY_DATE_APP_FIRST_OPENED = "date_app_first_opened";
    private static final String KEY_ALLERGIES = "allergies";
    private static final String KEY_BIRTHDATE = "date_of_birth";
    private static final String KEY_BIO = "bio";

    private String mFirstName;
    private String mLastName;
    private String mMobile;
    private String mEmail;
    private String mPassword;
    private String mFacebookID;
    private String mFacebookToken;
    private String mFacebookExpiration;
    private String mTwitterID;
    private String mTwitterToken;
    private String mTwitterSecret;
    private String mLinkedInID;
    private String mLinkedInToken;
    private String mAuthToken;
    private Bitmap mImage;
    private String mReferralCode;
    private String mDateAppFirstOpened;
    private String mAllergies;
    private String mBirthdate;
    private String mBio;


    /**
     * No argument is checked here. Nulls are dealt with in execute, where most optional values are
     * skipped.
     */
    public UserPostRequest(String firstName, String lastName, String mobile, String email, String password, String facebookID, String facebookToken, String facebookExpiration, String twitterID, String twitterToken, String twitterSecret, String linkedInID, String linkedInToken, Bitmap image, String authToken, String referralCode, String dateAppFirstOpened, String allergies, String birthdate, String bio) {
        super(ResyNetworkManager.getAPIScheme() + URL);

        mFirstName = firstName;
        mLastName = lastName;
        mMobile = mobile;
        mEmail = email;
        mPassword = password;
        mFacebookID = facebookID;
        mFacebookToken = facebookToken;
        mFacebookExpiration = facebookExpiration;
        mTwitterID = twitterID;
        mTwitterToken = twitterToken;
        mTwitterSecret = twitterSecret;
        mLinkedInID = linkedInID;
        mLinkedInToken = linkedInToken;
        mImage = image;
        mAuthToken = authToken;
        mReferralCode = referralCode;
        mDateAppFirstOpened = dateAppFirstOpened;
        mAllergies = allergies;
        mBirthdate = birthdate;
        mBio = bio;
    }

    /**
     * Same header names and API key value as ResyRequest, declared again because this class does
     * not extend it.
     */
    protected static final String AUTHORIZATION_KEY = "Authorization";
    protected static final String AUTHORIZATION_VALUE = "ResyAPI api_key=\"YOUR_API_KEY\"";
    protected static final String LANGUAGE_KEY = "Accept-Language";


    @Override
    public void execute() {
        // A new client is created on every call, so headers never carry over between executions.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader(AUTHORIZATION_KEY, AUTHORIZATION_VALUE);
        // Only the language is sent, for example "en", not the "en-US" form ResyNetworkManager
        // builds. The auth token, when given, names the user to update.
        client.addHeader(LANGUAGE_KEY, Locale.getDefault().getLanguage());
        if (mAuthToken != null) {
            client.addHeader("X-Resy-Auth-Token", mAuthToken);
        }

        RequestParams params = new RequestParams();

        // These four are added without a null check, unlike the optional fields below.
        params.add(KEY_FIRST_NAME, mFirstName);
        params.add(KEY_LAST_NAME, mLastName);
        params.add(KEY_MOBILE, mMobile);
        params.add(KEY_EMAIL, mEmail);
        // The password goes only with no auth token. When a token is present, any mPassword is
        // left out.
        if (mAuthToken == null) {
            params.add(KEY_PASSWORD, mPassword);
        }
        // Each social account is sent only when all of its parts are present: three for the
        // mFacebook fields, three for the mTwitter fields and two for the mLinkedIn fields. A
        // partial set sends nothing from that group.
        if (mFacebookID != null && mFacebookToken != null && mFacebookExpiration != null) {
            params.add(KEY_FACEBOOK_ID, mFacebookID);
            params.add(KEY_FACEBOOK_TOKEN, mFacebookToken);
            params.add(KEY_FACEBOOK_EXPIRATION, mFacebookExpiration);
        }
        if (mTwitterID != null && mTwitterToken != null && mTwitterSecret != null) {
            params.add(KEY_TWITTER_ID, mTwitterID);
            params.add(KEY_TWITTER_TOKEN, mTwitterToken);
            params.add(KEY_TWITTER_SECRET, mTwitterSecret);
        }
        if (mLinkedInID != null && mLinkedInToken != null) {
            params.add(KEY_LINKED_IN_ID, mLinkedInID);
            params.add(KEY_LINKED_IN_TOKEN, mLinkedInToken);
        }

        // The bitmap is encoded to PNG in memory and wrapped in a stream, which RequestParams
        // sends as an upload part named image.
        if (mImage != null) {
            byte[] byteArr = getBytesFromBitmap(mImage);
            InputStream is = new ByteArrayInputStream(byteArr);
            params.put(KEY_IMAGE, is);
        }
        if (mReferralCode != null) {
            params.add(KEY_REFERRAL_CODE, mReferralCode);
        }
        if (mDateAppFirstOpened != null) {
            params.add(KEY_DATE_APP_FIRST_OPENED, mDateAppFirstOpened);
        }
        if (mAllergies != null) {
            params.add(KEY_ALLERGIES, mAllergies);
        }
        if (mBirthdate != null) {
            params.add(KEY_BIRTHDATE, mBirthdate);
        }
        if (mBio != null) {
            params.add(KEY_BIO, mBio);
        }

        // Runs asynchronously, and results arrive through this object as the response handler, not
        // as a return value.
        client.post(mURL, params, this);
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. The whole encoded image is
     * held in memory as a byte array.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

}
