/*
 * Stand-in for the fused location provider of Google Play services (play-services-location).
 * play-services-location 17.0.0 is served, but its fused provider answers only through the Google
 * Play services app, which the device here lacks: under Robolectric no location ever arrives.
 * This plain stand-in hands on to the device's platform LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
