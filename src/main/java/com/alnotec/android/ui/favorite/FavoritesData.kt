/*
 * Holds the favorite rows with a separate count; the adapter sizes itself from data's size, not
 * favoritesCount.
 */
package com.alnotec.android.ui.favorite

data class FavoritesData (
    val favoritesCount: Int = 0,
    val data: List<FavoriteVenuePresentation> = listOf()
)
