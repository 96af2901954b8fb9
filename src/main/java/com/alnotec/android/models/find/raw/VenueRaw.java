/*
 * Holds one venue entry of a find response (its info, notifies, slots and templates map) and
 * defines an ordering that puts venues with at least one slot ahead of those without.
 */
package com.alnotec.android.models.find.raw;

import java.util.HashMap;

public class VenueRaw implements Comparable<VenueRaw>
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public VenueInfoRaw venue;
    public UserNotifyRaw[] notifies;
    public SlotRaw[] slots;
    public HashMap<String, TemplateRaw> templates;

    //---------------------------------------------------------------------------------------------
    // Comparable<VenueRaw> Overrides
    //---------------------------------------------------------------------------------------------

    @Override
    public int compareTo(VenueRaw other)
    {
        // if 'this' has slots and 'other' doesn't, then 'this' should be first
        boolean thisHasSlots = slots != null && slots.length > 0;
        boolean otherHasSlots = other.slots != null && other.slots.length > 0;

        int thisInt = thisHasSlots ? 1 : 0;
        int otherInt = otherHasSlots ? 1 : 0;

        // Example: this has 3 slots and other has none, giving 0 - 1 = -1, so this sorts first;
        // equal slot presence gives 0. A null or empty slots array counts as no slots, but a null
        // other throws NullPointerException.
        return otherInt - thisInt;
    }
}
