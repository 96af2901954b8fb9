/*
 * Map marker data: a position plus one color for each bookable slot or table, built from either of
 * two venue types. Each constructor fills latLng and colors only for usable input and leaves both
 * null otherwise.
 */
package com.alnotec.android.models;

import com.google.android.gms.maps.model.LatLng;
import com.alnotec.android.models.find.Venue;

import java.util.ArrayList;

public class MarkerModel {

    public static final String TAG = "MarkerModel";

    public LatLng latLng;

    public ArrayList<Integer> colors;

    public MarkerModel(){}

    public MarkerModel(Venue venue){

        // A null venue or a divider row leaves latLng and colors null, so callers must check
        // before placing a marker.
        if (venue != null && ! venue.isDivider()) {
            latLng = new LatLng(Double.valueOf(venue.getLatitude()), Double.valueOf(venue.getLongitude()));
            colors = new ArrayList<Integer>();
            if (venue.getSlots() != null) {
                for (int i = 0; i < venue.getSlots().size(); ++i) {
                    colors.add(venue.getSlots().get(i).getBackgroundColor());
                }
            }
        }
    }

    /**
     * latLng is the same object as the list model's, not a copy; colors gets one entry per table,
     * in table order, and stays empty when tables is null.
     */
    public MarkerModel(VenueListModel venueListModel){

        if (venueListModel != null) {
            latLng = venueListModel.latLng;
            colors = new ArrayList<Integer>();
            if (venueListModel.tables != null) {
                for (int i = 0; i < venueListModel.tables.length; ++i) {
                    colors.add(venueListModel.tables[i].backgroundColor);
                }
            }
        }
    }
}
