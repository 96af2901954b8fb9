/*
 * Gson model of venue feature settings, each held as an int rather than a boolean and read from
 * snake_case keys such as enable_invite and hospitality_included.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class DetailVenueConfig {

    @SerializedName("hospitality_included")
    public int hospitalityIncluded;

    @SerializedName("enable_invite")
    public int enableInvite;

    @SerializedName("enable_resypay")
    public int enableResyPay;

    @SerializedName("allow_multiple_resys")
    public int allowMultipleResys;

    @SerializedName("allow_bypass_payment_method")
    public int allowBypassPaymentMethod;

}
