/*
 * Holds a venue's matched count as an int, which reads as 0 when the key is absent.
 */
package com.alnotec.android.models.find.raw;

public class NotifyRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public int matched;
}
