/*
 * Wraps a shift's service type, linking ShiftRaw to the numeric id held in TypeRaw.
 */
package com.alnotec.android.models.find.raw;

public class ServiceRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public TypeRaw type;
}
