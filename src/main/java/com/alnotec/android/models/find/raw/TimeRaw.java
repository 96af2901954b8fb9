/*
 * Wraps a slot's turn values under the turn key, linking SlotRaw to TurnRaw.
 */
package com.alnotec.android.models.find.raw;

public class TimeRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public TurnRaw turn;
}
