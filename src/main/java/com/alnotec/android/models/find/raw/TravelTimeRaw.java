/*
 * Holds a venue's travel distance as a float, which reads as 0 when absent.
 */
package com.alnotec.android.models.find.raw;

public class TravelTimeRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public float distance;
}
