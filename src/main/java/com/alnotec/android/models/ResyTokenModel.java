/*
 * Holds one token string read from the resy_token JSON key.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class ResyTokenModel {

    @SerializedName("resy_token")
    public String resyToken;
}
