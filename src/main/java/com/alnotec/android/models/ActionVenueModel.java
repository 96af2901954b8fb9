/*
 * Gson model of a venue entry with an id, date and name, plus a tip read from the "pro_tip" key.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class ActionVenueModel {

    public static final String TAG = "ActionVenueModel";

    public String id;

    public String date;

    public String name;

    @SerializedName("pro_tip")
    public String proTip;

}
