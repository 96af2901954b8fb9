/*
 * Gson model of a mobile sign-in response: whether a message was sent and by which method, the
 * user profile, the mobile number, and nested claim and challenge objects carrying a claim token
 * or a challenge id.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class AuthMobileModel {

    public boolean sent;

    public String method;

    public ProfileModel user;

    @SerializedName("mobile_number")
    public String mobileNumber;

    @SerializedName("mobile_claim")
    public MobileClaim mobileClaim;

    public Challenge challenge;

    public class MobileClaim {

        @SerializedName("mobile_number")
        public String mobileNumber;

        @SerializedName("claim_token")
        public String claimToken;

    }

    public class Challenge {

        public String message;

        @SerializedName("challenge_id")
        public String challengeId;

        @SerializedName("first_name")
        public String firstName;

    }

}
