/*
 * Holds a service type's numeric id, which reads as 0 when the key is absent.
 */
package com.alnotec.android.models.find.raw;

public class TypeRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public int id;
}
