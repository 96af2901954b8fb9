/*
 * Stand-in for the Places SDK for Android (com.google.android.libraries.places) entry point and place list.
 * No registry here serves it (com.google.android.libraries.places:places 1.1.0, 2.0.0, 2.2.0, 2.3.0
 * and 2.4.0 were refused). Autocomplete and fetch become a small search over the replacement
 * server's place list: the "places" and the cities ("locations") of its seed, stubs/server/data.json
 * (on the test class path as stubserver/data.json).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    private static List<Place> places;

    private Places() {}

    /** The key is not checked: no Places service is reached. */
    public static synchronized void initialize(Context context, String apiKey) {
        if (places == null) places = load(Places.class.getResourceAsStream("/stubserver/data.json"));
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (places == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient(places);
    }

    /** A missing seed gives an empty list: every search then finds nothing. */
    private static List<Place> load(InputStream in) {
        List<Place> list = new ArrayList<>();
        if (in == null) return Collections.unmodifiableList(list);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            if (data.has("locations")) {
                for (JsonElement e : data.getAsJsonArray("locations")) {
                    JsonObject city = e.getAsJsonObject();
                    list.add(new Place("city-" + city.get("code").getAsString(), true, city.get("name").getAsString(), null,
                            new LatLng(city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble())));
                }
            }
            if (data.has("places")) {
                for (JsonElement e : data.getAsJsonArray("places")) {
                    JsonObject place = e.getAsJsonObject();
                    list.add(new Place(place.get("place_id").getAsString(), false, place.get("name").getAsString(),
                            place.get("address").getAsString(), new LatLng(place.get("lat").getAsDouble(), place.get("lng").getAsDouble())));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the place list: " + e);
        }
        return Collections.unmodifiableList(list);
    }
}
