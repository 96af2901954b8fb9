/*
 * Gson model of one action that pairs a restriction id and a type id with its nested
 * ActionDataObject; the int constants are values those ids can be compared against.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class ActionModel {

    public static final String TAG = "ActionModel";

    public static final int ACTION_SOFT = 2;
    public static final int ACTION_HARD = 1;

    public static final int ACTION_TYPE_VIP = 2;
    public static final int ACTION_TYPE_RATING = 1;

    public int id;

    @SerializedName("restriction_id")
    public int restrictionID;

    @SerializedName("type_id")
    public int typeID;

    public ActionDataObject data;

}
