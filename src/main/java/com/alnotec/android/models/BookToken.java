/*
 * Gson model of a token value with its expiry date kept as an unparsed string.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"FieldCanBeLocal"})
public class BookToken {

    public String value;

    @SerializedName("date_expires")
    public String dateExpires;

}
