/*
 * Holds actual and estimated turn values as boxed Longs, so an absent key stays null instead of 0.
 */
package com.alnotec.android.models.find.raw;

public class TurnRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public Long actual;
    public Long estimated;
}
