/*
 * Formats venue text for display: a multi-line postal address, and a distance string cut off at
 * its decimal point.
 */
package com.alnotec.android.utils;

public class VenueUtil {

    public static final String TAG = "VenueUtil";

    private static final String EMPTY_STRING = "";
    private static final String RETURN_CHARATER  = "\n";
    private static final String SPACE = " ";
    private static final String DOUBLE_SPACE = "  ";
    private static final String DOT = ".";
    private static final String COMMA = ",";
    private static final String AMPERSAND = "&";

    /**
     * Builds the lines in order: the optional name, the address, the optional address2, then
     * "city, state  zip" with two spaces before the zip. A cross-street line "A & B" is added only
     * when both cross streets are non-null.
     */
    public static String formatAddress(String name, String address, String address2, String city, String state, String zip, String crossStreet1, String crossStreet2) {
        String textToDisplay = (name != null ? name + RETURN_CHARATER : EMPTY_STRING) + address;

        if (address2 != null) {
            textToDisplay += RETURN_CHARATER + address2;
        }

        // For example, city "Springfield", state "IL" and zip "62701" produce "Springfield, IL
        // 62701".
        textToDisplay += RETURN_CHARATER + city + COMMA + SPACE + state + DOUBLE_SPACE + zip;

        if (crossStreet1 != null && crossStreet2 != null) {
            textToDisplay += RETURN_CHARATER + crossStreet1 + SPACE + AMPERSAND + SPACE + crossStreet2;
        }

        return textToDisplay;
    }

    /**
     * Keeps everything up to and including the first dot, so "1.75" gives "1." and a string with
     * no dot gives "". A null distance throws NullPointerException at indexOf.
     */
    public static String formatDistance(String distance) {
        String newDistance = EMPTY_STRING;
        int dotIndex = distance.indexOf(DOT);
        if (dotIndex >= 0) {
            newDistance = distance.substring(0, dotIndex + 1);
        }
        return newDistance;
    }
}
