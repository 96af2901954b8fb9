/*
 * Holds a slot's start and end as raw strings; nothing here parses them, so callers must interpret
 * the format.
 */
package com.alnotec.android.models.find.raw;

public class DateRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String start;
    public String end;
}
