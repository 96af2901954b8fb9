package com.alnotec.android.models;

public class ParsePushModel {

    /**
     * Key of the JSON data object
     */
    public static final String PARSE_DATA_KEY = "com.parse.Data";

    /**
     * Filled from the JSON stored under PARSE_DATA_KEY.
     */
    public String alert;

    public String type;

    public String deeplink;

}
