/*
 * Holds a required list of integers under venues, with no default value.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class UpdateFavoriteVenues (
    val venues: List<Int>
)
