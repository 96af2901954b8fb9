/*
 * Holds one point as a longitude and a latitude, both plain Double values.
 */
package com.alnotec.android.data.remote.model.search

data class AlgoliaGeoLoc(
    val lng: Double,
    val lat: Double,
)
