/*
 * Gson model of buy display text: a value with before and after modifier strings, plus action and
 * init strings.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class BuyModel {

    public static final String TAG = "BuyModel";

    public String value;

    @SerializedName("before_modifier")
    public String beforeModifier;

    @SerializedName("after_modifier")
    public String afterModifier;

    public String action;

    public String init;

}
