/*
 * Gson model that maps the user_id, email_addresses and mobile_numbers keys to fields. The empty
 * constructor serves Gson, and the other constructor leaves userID null.
 */
package com.alnotec.android.contactsselection;

import com.google.gson.annotations.SerializedName;

public class ContactInformationModel {
    @SerializedName("user_id")
    public String userID;
    @SerializedName("email_addresses")
    public String[] emailAddresses;
    @SerializedName("mobile_numbers")
    public String[] mobileNumbers;

    public ContactInformationModel() {}

    public ContactInformationModel(String[] emailAddresses, String[] mobileNumbers) {
        this.emailAddresses = emailAddresses;
        this.mobileNumbers = mobileNumbers;
    }
}
