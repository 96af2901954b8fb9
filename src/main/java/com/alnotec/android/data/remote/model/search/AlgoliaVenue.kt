package com.alnotec.android.data.remote.model.search

import com.google.gson.annotations.SerializedName

data class AlgoliaVenue(
    val name: String,
    val cuisine: List<String>,
    val location: AlgoliaLocation,
    @SerializedName("price_range_id") val priceRangeId: Int,
    @SerializedName("_geoloc") val geoLoc: AlgoliaGeoLoc,
    @SerializedName("url_slug") val urlSlug: String,
    val collection: List<String>,
    val neighborhood: String,
    val id: AlgoliaId,
    val images: List<String>?,
    @SerializedName("inventory_type_id") val inventoryTypeId: Int,
    val objectID: String,
    @SerializedName("_highlightResult") val highlightResult: AlgoliaHighlightResult,
    @SerializedName("resy_select") val resySelect: Int,
) {
    companion object {
        /**
         * Any other matchLevel value falls back to cuisine[0], so an empty cuisine list without a
         * full match throws.
         */
        private const val MATCH_LEVEL_FULL = "full"
    }

    // The last fully matched highlighted cuisine, or the first cuisine when none matches fully.
    fun getCuisine() = highlightResult.cuisine
        .lastOrNull { it.matchLevel == MATCH_LEVEL_FULL }
        ?.value ?: cuisine[0]
}
