/*
 * Maps remote location configurations onto local Location objects: convertLocations passes each
 * list item to convertLocation, keeping input order.
 */
package com.alnotec.android.data.remote.model.location

import com.alnotec.android.data.local.location.Location

/**
 * Converts list of [LocationConfigRaw] to list of [Location]
 */
fun convertLocations(locationsRaw: List<LocationConfigRaw>?): List<Location> {
    return mutableListOf<Location>().apply {
        // A null list yields an empty list.
        locationsRaw?.let { locations ->
            for (locationRaw in locations) {
                add(convertLocation(locationRaw))
            }
        }
    }
}

/**
 * Converts [LocationConfigRaw] to [Location]
 */
fun convertLocation(locationRaw: LocationConfigRaw): Location {
    // showInDisplay becomes true only for 1; metadata and showInWeb are dropped.
    return Location(
        locationRaw.code,
        locationRaw.latitude,
        locationRaw.longitude,
        locationRaw.name,
        locationRaw.radius,
        locationRaw.showInDisplay == 1,
        locationRaw.timeZone,
    )
}
