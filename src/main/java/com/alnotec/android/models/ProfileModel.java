/*
 * Holds a user's account profile as a plain data object whose public fields are set and read
 * directly. Gson's SerializedName annotations map the snake_case JSON keys onto the camelCase
 * fields, and fields without one keep their own names. Several yes/no values arrive as int flags
 * rather than booleans, and nested venue credits and payment methods are carried inside the
 * profile.
 */
package com.alnotec.android.models;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileModel {

    public static final String TAG = "ProfileModel";

    public String bio;
    @SerializedName("profile_image_url")
    public String imageURL;
    @SerializedName("em_address")
    public String email;
    public String password;
    @SerializedName("mobile_number")
    public String mobile;
    @SerializedName("referral_code")
    public String referralCode;
    @SerializedName("date_of_birth")
    public String birthdate;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("first_name")
    public String firstName;
    public String allergies;
    /**
     * Stored as an int flag, like the is_ and is_verified fields below, so callers test it against
     * numbers rather than true or false.
     */
    @SerializedName("is_concierge")
    public int isConcierge;
    /**
     * In-memory image kept separately from the imageURL string, and the only Android graphics type
     * in the model.
     */
    public Bitmap image;
    @SerializedName("date_app_first_opened")
    public String dateAppFirstOpened;
    @SerializedName("date_updated")
    public int dateUpdated;
    @SerializedName("date_created")
    public int dateCreated;
    public int id;
    @SerializedName("is_active")
    public int isActive;
    @SerializedName("is_marketable")
    public int isMarketable;
    public String facebookAccessToken;
    @SerializedName("em_is_verified")
    public int emailVerified;
    @SerializedName("mobile_number_is_verified")
    public int mobileVerified;
    @SerializedName("resy_select")
    public int resySelect;
    @SerializedName("profile_image_id")
    public String profileImageID;
    @SerializedName("fb_user_id")
    public String facebookUserID;
    @SerializedName("date_fb_token_expires")
    public String facebookTokenExpiration;
    @SerializedName("long_code_id")
    public int longCodeID;
    @SerializedName("payment_method_id")
    public String paymentID;
    @SerializedName("payment_provider_id")
    public String paymentProviderID;
    @SerializedName("payment_provider_name")
    public String paymentProviderName;
    @SerializedName("payment_display")
    public String paymentDisplay;
    public String twitterSecret;
    public String twitterAccessToken;
    @SerializedName("twit_user_id")
    public String twitterUserID;
    /**
     * The booking count is kept as a String, so numeric use needs parsing first.
     */
    @SerializedName("num_bookings")
    public String numBookings;
    @SerializedName("in_access_token")
    public String linkedInAccessToken;
    @SerializedName("in_user_id")
    public String linkedInUserID;
    @SerializedName("venue_credits")
    public RestaurantCreditModel[] venueCredits;
    @SerializedName("payment_methods")
    public List<PaymentMethodModel> paymentMethods;
    /**
     * The three session tokens come from the token, refresh_token and legacy_token keys in turn.
     */
    @SerializedName("token")
    public String authToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("legacy_token")
    public String legacyToken;

}
