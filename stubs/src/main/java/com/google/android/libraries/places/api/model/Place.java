/*
 * Stand-in for the Places SDK for Android (com.google.android.libraries.places) place.
 * No registry here serves it (com.google.android.libraries.places:places 1.1.0, 2.0.0, 2.2.0, 2.3.0
 * and 2.4.0 were refused). Autocomplete and fetch become a small search over the replacement
 * server's place list: the "places" and the cities ("locations") of its seed, stubs/server/data.json
 * (on the test class path as stubserver/data.json).
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field { LAT_LNG, NAME }

    private final String id;
    private final boolean city;
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String id, boolean city, String name, String address, LatLng latLng) {
        this.id = id;
        this.city = city;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public boolean isCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
