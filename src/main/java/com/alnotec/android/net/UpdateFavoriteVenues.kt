/*
 * Carries the venues as a plain list of integers, with no default.
 */
package com.alnotec.android.net

data class UpdateFavoriteVenues(
    val venues: List<Int>
)
