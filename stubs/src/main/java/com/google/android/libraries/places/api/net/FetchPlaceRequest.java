/*
 * Stand-in for the Places SDK for Android (com.google.android.libraries.places) fetch request.
 * No registry here serves it (com.google.android.libraries.places:places 1.1.0, 2.0.0, 2.2.0, 2.3.0
 * and 2.4.0 were refused). Autocomplete and fetch become a small search over the replacement
 * server's place list: the "places" and the cities ("locations") of its seed, stubs/server/data.json
 * (on the test class path as stubserver/data.json).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/** Every place in the list has all its fields, so the fields asked for change nothing. */
public final class FetchPlaceRequest {
    private final String placeId;

    private FetchPlaceRequest(String placeId) {
        this.placeId = placeId;
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(placeId);
    }

    public String getPlaceId() {
        return placeId;
    }

    public static final class Builder {
        private final String placeId;

        Builder(String placeId) {
            this.placeId = placeId;
        }

        public Builder setSessionToken(AutocompleteSessionToken token) {
            return this;
        }

        public FetchPlaceRequest build() {
            return new FetchPlaceRequest(placeId);
        }
    }
}
