/*
 * Wraps a MetaSizeRaw under the size key; a missing block leaves size null.
 */
package com.alnotec.android.models.find.raw;

public class MetaRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public MetaSizeRaw size;
}
