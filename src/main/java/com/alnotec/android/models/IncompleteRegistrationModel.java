/*
 * Holds the claim token, mobile number and registration token of an unfinished registration, read
 * from snake_case JSON keys.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class IncompleteRegistrationModel {

    @SerializedName("claim_token")
    public String claimToken;

    @SerializedName("mobile_number")
    public String mobileNumber;

    @SerializedName("user_registration_token")
    public String userRegistrationToken;

}
