/*
 * Gson-mapped venue contact holding the phone number from "phone_number".
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class VenueContact {
	@SerializedName( "phone_number" ) public String phoneNumber;
}
