/*
 * Holds grant and table styling strings from JSON and converts the two hex colors into Android
 * color ints.
 */
package com.alnotec.android.models;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class ActionDataObject {

    public static final String TAG = "ActionDataObject";

    @SerializedName("granted_by")
    public String grantedBy;

    @SerializedName("resy_token")
    public String resyToken;

    @SerializedName("table_bg_color")
    public String tableBGColor;

    @SerializedName("table_font_color")
    public String tableFontColor;

    /**
     * Prefixing "#" turns "FF0000" into opaque red; text that cannot be parsed makes
     * Color.parseColor throw IllegalArgumentException, and there is no fallback here.
     */
    public int getFontColor() {
        return Color.parseColor("#" + tableFontColor);
    }

    public int getBGColor() {
        return Color.parseColor("#" + tableBGColor);
    }

}
