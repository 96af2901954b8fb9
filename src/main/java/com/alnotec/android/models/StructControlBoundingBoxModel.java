/*
 * Holds a map bounding box as minimum and maximum latitude and longitude plus a radius, filled
 * from Google Maps LatLng corners.
 */
package com.alnotec.android.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * A StructControlBoundingBoxModel object.
 *
 * <p>Object containing the details of the map screenspace to be visible</p>
 */
public class StructControlBoundingBoxModel {

    public float radius;
    @SerializedName("min_lat")
    public double minLat;
    @SerializedName("min_long")
    public double minLong;
    @SerializedName("max_lat")
    public double maxLat;
    @SerializedName("max_long")
    public double maxLong;

    /**
     * The north-east corner sets the maximums; a null argument leaves the previous values in
     * place.
     */
    public void setNorthEastLatLng(final LatLng northEastLatLng) {

        if (northEastLatLng != null) {
            maxLat = northEastLatLng.latitude;
            maxLong = northEastLatLng.longitude;
        }
    }

    /**
     * The south-west corner sets the minimums, and a null argument is likewise ignored.
     */
    public void setSouthWestLatLng(final LatLng southWestLatLng) {

        if (southWestLatLng != null) {
            minLat = southWestLatLng.latitude;
            minLong = southWestLatLng.longitude;
        }
    }
}
