/*
 * Package-private holder of a venue's website url and phone number.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

class DetailVenueContact {

    public String url;

    @SerializedName("phone_number")
    public String phoneNumber;

}
