/*
 * Holds an optional latitude and longitude, set through a chainable Builder; unset coordinates
 * stay null.
 */
package com.alnotec.android.data.remote.model.venuesearch.request

class GeoUser(
    val latitude: Double?,
    val longitude: Double?
) {
    data class Builder(
        private var latitude: Double? = null,
        private var longitude: Double? = null
    ) {
        /**
         * Setters return this builder through apply, so calls chain.
         */
        fun latitude(value: Double?) = apply { this.latitude = value }
        fun longitude(value: Double?) = apply { this.longitude = value }
        fun build() = GeoUser(latitude, longitude)
    }
}
