/*
 * Bundles reservations with a map of venues keyed by string, and reports a view type so typed list
 * adapters can place it.
 */
package com.alnotec.android.models;

import com.alnotec.android.adapters.TypedListItem;
import com.alnotec.android.enums.ListItemType;

import java.util.HashMap;

public class ReservationModel implements TypedListItem {

    public static final String TAG = "ReservationModel";

    public HashMap<String, VenueModel> venues;
    public SpecTypedListItem[] reservations;

    @Override
    public ListItemType getViewType() {
        return ListItemType.LIST_ITEM;
    }
}
