/*
 * Holds only a template id string, as referenced from SlotRaw.template.
 */
package com.alnotec.android.models.find.raw;

public class TemplateKey
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String id;
}
