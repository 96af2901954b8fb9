/*
 * Pairs a stored venue with an optional distance shown beside its neighborhood.
 */
package com.alnotec.android.ui.favorite

import com.alnotec.android.data.local.reservationvenue.DatabaseVenue

data class FavoriteVenuePresentation (
    val venue: DatabaseVenue,
    var distance: Float? = null
)
