/*
 * Stand-in for the Places SDK for Android (com.google.android.libraries.places) fetch response.
 * No registry here serves it (com.google.android.libraries.places:places 1.1.0, 2.0.0, 2.2.0, 2.3.0
 * and 2.4.0 were refused). Autocomplete and fetch become a small search over the replacement
 * server's place list: the "places" and the cities ("locations") of its seed, stubs/server/data.json
 * (on the test class path as stubserver/data.json).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {
    private final Place place;

    FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
