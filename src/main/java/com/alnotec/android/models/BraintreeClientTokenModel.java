/*
 * Gson model holding the single client token string read from the "client_token" key.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class BraintreeClientTokenModel {

    public static final String TAG = "BraintreeClientTokenModel";

    @SerializedName("client_token")
    public String clientToken;

}
