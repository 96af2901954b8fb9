/*
 * Holds optional cuisine, neighborhood, location code and collection id filters; the Builder maps
 * its camelCase setters onto the snake_case constructor properties in the same order.
 */
package com.alnotec.android.data.remote.model.venuesearch.request

class VenueSearchVenueFilter(
    val cuisine: String?,
    val neighborhood: String?,
    val location_code: String?,
    val collection_id: String?
) {

    class Builder(
        private var cuisine: String? = null,
        private var neighborhood: String? = null,
        private var locationCode: String? = null,
        private var collectionId: String? = null
    ) {
        fun cuisine(value: String?) = apply { this.cuisine = value }
        fun neighborhood(value: String?) = apply { this.neighborhood = value }
        fun locationCode(value: String?) = apply { this.locationCode = value }
        fun collectionId(value: String?) = apply { this.collectionId = value }
        /**
         * On a fresh builder, build yields a filter with all four values null.
         */
        fun build() = VenueSearchVenueFilter(cuisine, neighborhood, locationCode, collectionId)
    }
}
