/*
 * Bundles a venue search reply with cuisine and neighborhood views derived from its suggestions.
 */
package com.alnotec.android.data.remote

data class VenueSearchV4Response(val suggestions: List<Suggestion>, val search: VenueSearchV4, val cuisines: List<CusineV4>, val neighborhoods: List<NeighborhoodV4>) {

    /**
     * Recomputed on each read; the cast throws if a matching payload isn't a CusineV4.
     */
    val _cuisines: List<CusineV4> get() = suggestions.filter { it.type == "cuisine"}.map { it.cusineOrNeighborhoodV4 as CusineV4 }

    /**
     * Same filter for "neighborhood" suggestions, cast to NeighborhoodV4.
     */
    val _neighborhoods: List<NeighborhoodV4> get() = suggestions.filter { it.type == "neighborhood"}.map { it.cusineOrNeighborhoodV4 as NeighborhoodV4 }
}
