/*
 * Holds an access token and its expiry, both read as strings, so callers must parse expiresIn
 * themselves.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class LinkedInTokenModel {

    public static final String TAG = "LinkedInTokenModel";

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("expires_in")
    public String expiresIn;
}
