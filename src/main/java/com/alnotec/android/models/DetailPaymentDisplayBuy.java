/*
 * Holds buy display strings: value, action and init, plus the before and after modifiers from
 * snake_case keys.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class DetailPaymentDisplayBuy {

    public String value;
    public String action;
    public String init;

    @SerializedName("before_modifier")
    public String beforeModifier;

    @SerializedName("after_modifier")
    public String afterModifier;

}
