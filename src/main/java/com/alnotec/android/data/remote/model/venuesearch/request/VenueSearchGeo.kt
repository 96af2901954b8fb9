/*
 * Groups optional geographic criteria, including a nested GeoUser; the Builder collects them in
 * any order, and build passes them by position to the constructor.
 */
package com.alnotec.android.data.remote.model.venuesearch.request

class VenueSearchGeo(
    val latitude: Double?,
    val longitude: Double?,
    val user: GeoUser?,
    val radius: Int?,
    val bounding_box: List<Float>?,
    val place_id: String?
) {
    /**
     * Because the builder is a data class, it gets copy and value equality, so a partly filled
     * builder can be copied before more setters run.
     */
    data class Builder(
        private var latitude: Double? = null,
        private var longitude: Double? = null,
        private var user: GeoUser? = null,
        private var radius: Int? = null,
        private var boundingBox: List<Float>? = null,
        private var place_id: String? = null
    ) {
        fun latitude(value: Double?) = apply { this.latitude = value }
        fun longitude(value: Double?) = apply { this.longitude = value }
        fun user(value: GeoUser?) = apply { this.user = value }
        fun radius(value: Int?) = apply { this.radius = value }
        fun boundingBox(value: List<Float>?) = apply { this.boundingBox = value }
        fun placeId(value: String?) = apply { this.place_id = value }
        fun build() = VenueSearchGeo(latitude, longitude, user, radius, boundingBox, place_id)
    }
}
