/*
 * Describes a searchable location with coordinates, radius, metadata, display text and distance,
 * and sorts instances by distance in ascending order.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SearchLocationsModel implements Comparable<SearchLocationsModel> {

    public static final String TAG = "SearchLocationsModel";

    public String id;
    public String name;
    public float latitude;
    public float longitude;
    public LocationMetadata metadata;
    public float radius;
    public String display;
    public float distance;
    /**
     * is_active arrives here as a String, not an int.
     */
    @SerializedName("is_active")
    public String isActive;

    /**
     * Float.compare puts the nearest first; a NaN distance sorts last, and -0.0 sorts before 0.0.
     */
    @Override
    public int compareTo(final SearchLocationsModel other) {
        /* For Ascending order */
        return Float.compare(this.distance, other.distance);
    }
}
