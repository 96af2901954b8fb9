/*
 * Wraps the color block of a template's display_config, forming one level between TemplateRaw and
 * ColorRaw.
 */
package com.alnotec.android.models.find.raw;

public class DisplayConfigRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public ColorRaw color;
}
