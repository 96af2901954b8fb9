/*
 * Completes a Facebook login by copying the user's profile and email into ResyStorageManager,
 * through a single lazily created instance. processFacebookLogIn records the access token, then
 * either processes the cached Profile at once or waits for the first profile change through a
 * ProfileTracker. processProfile saves the first name, last name, ID and a large picture URI, then
 * sends an asynchronous Graph "me" request for the email. The listener set beforehand hears true
 * once the email is saved, or false if the response carried no JSON object.
 */
package com.alnotec.android.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.alnotec.android.R;
import com.alnotec.android.managers.ResyStorageManager;

import org.json.JSONObject;

public class FacebookUtil {

    private ProfileTracker mProfileTracker;
    private OnFacebookProcessCompleteListener mListener;
    private static FacebookUtil mInstance;
    private AccessToken mAccessToken;

    private FacebookUtil() {}

    public interface OnFacebookProcessCompleteListener {
        public void onFacebookProcessComplete(boolean completed);
    }

    public void setOnFacebookProcessCompleteListener(OnFacebookProcessCompleteListener listener) {
        mListener = listener;
    }

    public void processFacebookLogIn(AccessToken accessToken, final Context context) {
        // Kept in a field because processProfile may run later, from the tracker callback, and
        // builds the Graph request with it.
        mAccessToken = accessToken;
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                    // Stops tracking after the first change so the profile is processed only once
                    // for this login call.
                    mProfileTracker.stopTracking();
                    processProfile(newProfile, context);
                }
            };
            mProfileTracker.startTracking();
        } else {
            processProfile(profile, context);
        }
    }

    private void processProfile(Profile profile, final Context context) {
        String firstName = profile.getFirstName();
        String lastName = profile.getLastName();
        String facebookID = profile.getId();
        // The same preset dimension is used for width and height, so the requested picture is
        // square.
        int size = context.getResources().getDimensionPixelSize(R.dimen.com_facebook_profilepictureview_preset_size_large);
        Uri imagePath = profile.getProfilePictureUri(size, size);

        ResyStorageManager.saveFirstName(context, firstName);
        ResyStorageManager.saveLastName(context, lastName);
        ResyStorageManager.saveFacebookUserID(context, facebookID);
        ResyStorageManager.saveImagePath(context, imagePath.toString());

        GraphRequest request = GraphRequest.newMeRequest(mAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                // A null object means the request yielded no JSON body. The listener is optional,
                // so both outcomes check it for null.
                if (jsonObject == null) {
                    if (mListener != null) {
                        mListener.onFacebookProcessComplete(false);
                    }
                    return;
                }
                // optString returns "" when the response has no email field, and that empty string
                // is still saved.
                String email = jsonObject.optString("email");
                ResyStorageManager.saveEmail(context, email);
                if (mListener != null) {
                    mListener.onFacebookProcessComplete(true);
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public static FacebookUtil getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookUtil();
        }
        return mInstance;
    }
}
