/*
 * Holds one process-wide Volley request queue and offers methods that each build one request type,
 * give it the device language and enqueue it. getInstance must be called with a Context before any
 * of these methods. It creates the queue from the application context. The static getAPIScheme
 * helpers join the environment base URL from ResyApplication with an API version path, and the
 * request classes use them to form their URLs. Every request enqueued here is tagged TAG_STANDARD,
 * so cancelAllCalls can cancel all of them that are still pending.
 */
package com.alnotec.android.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.alnotec.android.ResyApplication;

import java.util.Locale;

/**
 * Network manager singleton.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@Deprecated
public class ResyNetworkManager {


    // Created once in the constructor and shared by every enqueue method.
    private RequestQueue mQueue;
    // Language and country joined with a hyphen, for example en-US. Each request receives it
    // through setLanguage, which keeps its own "en" default when this value is null.
    private String mLanguage;

    private static final String TAG_STANDARD = "tagStandard";

    private final static String TAG_DETAILS = "tagDetails";

    private final static String TAG_PAYMENT = "tagPayment";

    private final static String TAG_SEARCH = "tagSearch";

    public static final String TAG = ResyNetworkManager.class.toString();

    private static final String API_VERSION = "/2";
    public static final String API_VERSION_3 = "/3";
    public static final String API_VERSION_4 = "/4";

    // Set lazily by getInstance. The first Context passed decides the queue, and later Contexts
    // are not used.
    private static ResyNetworkManager mInstance;

    private ResyNetworkManager(Context context) {
        // The application context keeps the long-lived queue from holding on to an Activity.
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
        if (Locale.getDefault() != null) {
            mLanguage = Locale.getDefault().getLanguage() + "-"  +  Locale.getDefault().getCountry();
        }
        Log.i(TAG, mLanguage);
    }

    public static ResyNetworkManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new ResyNetworkManager(context);
        }
        return mInstance;
    }

    // With no argument the version-2 path is appended, so a base B gives B/2. The one-argument
    // form appends whatever it is given, such as API_VERSION_3 or API_VERSION_4.
    public static String getAPIScheme() {
        return ResyApplication.ENVIRONMENT.getUrl() + API_VERSION;
    }

    public static String getAPIScheme(String version) {
        return ResyApplication.ENVIRONMENT.getUrl() + version;
    }

    public void postAuthFacebook(APICallListener listener, String facebookToken, String facebookUserId, String facebookExpiration) {
        AuthFacebookPostRequest request = new AuthFacebookPostRequest(listener, facebookToken, facebookUserId, facebookExpiration);
        request.setLanguage(mLanguage);
        // Volley's add returns the same request, so the tag set here is the one cancelAll later
        // matches against.
        mQueue.add(request).setTag(TAG_STANDARD);
    }

    public void getUser(APICallListener listener, String authToken) {
        UserGetRequest request = new UserGetRequest(listener, authToken);
        request.setLanguage(mLanguage);
        mQueue.add(request).setTag(TAG_STANDARD);
    }

    public void postUserPaymentMethod(APICallListener listener, String authToken, String paymentMethodId) {
        UserPaymentMethodPostRequest request = new UserPaymentMethodPostRequest(listener, authToken, paymentMethodId);
        request.setLanguage(mLanguage);
        mQueue.add(request).setTag(TAG_STANDARD);
    }

    public void deleteUserPaymentMethod(APICallListener listener, String authToken, String paymentMethodId) {
        UserPaymentMethodDeleteRequest request = new UserPaymentMethodDeleteRequest(listener, authToken, paymentMethodId);
        request.setLanguage(mLanguage);
        mQueue.add(request).setTag(TAG_STANDARD);
    }

    public void getResyPay(APICallListener listener, String authToken, String resyToken, String totalUnits, String structUnits, int evenSplit) {
        PayGetRequest req = new PayGetRequest(listener,authToken,resyToken,totalUnits,structUnits,evenSplit);
        req.setLanguage(mLanguage);
        mQueue.add(req).setTag(TAG_STANDARD);
    }


    public void postExperienceRating(APICallListener listener, String authToken, String resyToken, String overall, String service, String comments) {
        ExperienceRatingPostRequest request = new ExperienceRatingPostRequest(listener, authToken, resyToken, overall, service, comments);
        request.setLanguage(mLanguage);
        mQueue.add(request).setTag(TAG_STANDARD);
    }

    public void postReservationInvite(APICallListener listener, String authToken, String resyToken, String invites) {
        ReservationInvitePostRequest request = new ReservationInvitePostRequest(listener, authToken, resyToken, invites);
        request.setLanguage(mLanguage);
        mQueue.add(request).setTag(TAG_STANDARD);
    }

    // Cancels requests tagged TAG_STANDARD, which covers every request enqueued by this class.
    // Volley then skips delivering their responses.
    public void cancelAllCalls() {
        mQueue.cancelAll(TAG_STANDARD);
    }
}
