/*
 * Groups one slot's nested blocks, each its own raw type and null when its key is missing;
 * template holds only a TemplateKey id string, while full template objects arrive separately in
 * VenueRaw.templates.
 */
package com.alnotec.android.models.find.raw;

public class SlotRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public ConfigRaw config;
    public DateRaw date;
    public String id;
    public ScoreRaw score;
    public ShiftRaw shift;
    public SizeRaw size;
    public TemplateKey template;
    public TimeRaw time;
}
