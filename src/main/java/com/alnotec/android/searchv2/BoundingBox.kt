package com.alnotec.android.searchv2

import com.google.android.gms.maps.model.LatLng
import kotlin.math.cos

/**
 * The square that reaches [distance] meters north, south, east and west of [center]. A corner that
 * is given stands as given; a missing one is computed.
 */
class BoundingBox(val center: LatLng, val distance: Double, northEast: LatLng?, southWest: LatLng?) {
    val northEast: LatLng = northEast ?: offset(distance)
    val southWest: LatLng = southWest ?: offset(-distance)

    private fun offset(meters: Double): LatLng {
        val latitude = center.latitude + Math.toDegrees(meters / EARTH_RADIUS_M)
        val longitude = center.longitude + Math.toDegrees(meters / (EARTH_RADIUS_M * cos(Math.toRadians(center.latitude))))
        return LatLng(latitude, longitude)
    }

    companion object {
        private const val EARTH_RADIUS_M = 6371009.0
    }
}
