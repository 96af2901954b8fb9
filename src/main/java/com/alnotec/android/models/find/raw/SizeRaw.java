/*
 * Holds a min and max pair as ints, used for slot sizes and turn-time ranges; absent keys read as
 * 0.
 */
package com.alnotec.android.models.find.raw;

public class SizeRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public int min;
    public int max;
}
