/*
 * Holds one service type's name and availability flag; instances are the values of
 * VenueInfoRaw.serviceTypes, keyed by string.
 */
package com.alnotec.android.models.find.raw;

public class ServiceTypeRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String name;
    public boolean available;
}
