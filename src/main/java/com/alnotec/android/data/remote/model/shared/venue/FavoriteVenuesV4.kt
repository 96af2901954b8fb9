/*
 * Holds the favorite venue list, which defaults to empty rather than null.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class FavoriteVenuesV4(
    val venues: List<VenueV4Wrapper> = emptyList()
)
