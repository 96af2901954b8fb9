/*
 * Gson model of a venue address: code, neighborhood, two address lines, two cross streets,
 * locality, region, country, postal code and time zone. Coordinates are kept as strings and must
 * be parsed before numeric use.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class DetailVenueLocation {

    public String code;

    public String latitude;

    public String longitude;

    public String neighborhood;

    @SerializedName("address_1")
    public String address1;

    @SerializedName("address_2")
    public String address2;

    @SerializedName("cross_street_1")
    public String crossStreet1;

    @SerializedName("cross_street_2")
    public String crossStreet2;

    public String locality;

    public String region;

    public String country;

    @SerializedName("postal_code")
    public String postalCode;

    @SerializedName("time_zone")
    public String timeZone;

}
