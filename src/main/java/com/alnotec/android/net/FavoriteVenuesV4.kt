/*
 * Holds a list of VenueV4Wrapper items that is empty by default.
 */
package com.alnotec.android.net

import com.alnotec.android.data.remote.model.shared.venue.VenueV4Wrapper

data class FavoriteVenuesV4(
    val venues: List<VenueV4Wrapper> = listOf()
)
