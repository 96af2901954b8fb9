/*
 * Venue configuration settings mapped by Gson, each an int bound to a snake_case JSON key through
 * @SerializedName, so a missing key leaves it at zero.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class VenueConfig {
	@SerializedName( "allow_bypass_payment_method" ) public int allowBypassPaymentMethod;
	@SerializedName( "allow_multiple_resys" ) public int allowMultipleResys;
	@SerializedName( "enable_invite" ) public int enableInvite;
	@SerializedName( "enable_resypay" ) public int enableResyPay;
	@SerializedName( "hospitality_included" ) public int hospitalityIncluded;
}
