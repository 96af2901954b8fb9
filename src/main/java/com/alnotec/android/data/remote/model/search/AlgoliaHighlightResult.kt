/*
 * Groups match details by field: the name, a list for cuisine, the location and the neighborhood.
 */
package com.alnotec.android.data.remote.model.search

data class AlgoliaHighlightResult(
    val name: AlgoliaName,
    val cuisine: List<AlgoliaMatch>,
    val location: AlgoliaHighlightLocation,
    val neighborhood: AlgoliaMatch,
)
