/*
 * Holds a slot's total score as a float, defaulting to 0 when absent.
 */
package com.alnotec.android.models.find.raw;

public class ScoreRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public float total;
}
