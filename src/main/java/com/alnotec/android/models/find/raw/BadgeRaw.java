/*
 * Holds a badge's name and url strings from JSON, nested under ReservationConfigRaw.badge; a
 * missing key leaves the field null.
 */
package com.alnotec.android.models.find.raw;

public class BadgeRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String name;
    public String url;
}
