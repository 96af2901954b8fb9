/*
 * Holds background and font color strings, reached through DisplayConfigRaw.color; Gson matches
 * JSON keys to these field names exactly.
 */
package com.alnotec.android.models.find.raw;

public class ColorRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String background;
    public String font;
}
