/*
 * Wraps the service block of a slot's shift; a missing block leaves service null.
 */
package com.alnotec.android.models.find.raw;

public class ShiftRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public ServiceRaw service;
}
