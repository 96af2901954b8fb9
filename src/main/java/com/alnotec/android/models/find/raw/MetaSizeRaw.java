/*
 * Holds a single assumed count as an int, which reads as 0 when the key is absent.
 */
package com.alnotec.android.models.find.raw;

public class MetaSizeRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public int assumed;
}
