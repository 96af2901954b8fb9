/*
 * Gson-mapped venue address and position, with snake_case keys mapped through @SerializedName;
 * latitude and longitude are kept as strings, so callers must parse them.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class VenueLocation {
	@SerializedName( "address_1" ) public String address1;
	@SerializedName( "address_2" ) public String address2;
	public String latitude;
	public String locality;
	public String longitude;
	public String neighborhood;
	@SerializedName( "postal_code" ) public String postalCode;
	public String region;
	@SerializedName( "time_zone" ) public String timeZone;
}
