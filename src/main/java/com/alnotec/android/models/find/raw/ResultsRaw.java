/*
 * Holds the venues array of a find response; the array is null, not empty, when the key is
 * missing.
 */
package com.alnotec.android.models.find.raw;

public class ResultsRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public VenueRaw[] venues;
}
