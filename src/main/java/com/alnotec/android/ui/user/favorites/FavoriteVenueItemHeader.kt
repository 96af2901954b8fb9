package com.alnotec.android.ui.user.favorites

import com.alnotec.android.ui.favorite.FavoritesData
import com.alnotec.android.ui.user.ReservationListItem

/**
 * Passes 10, distinct from the 11 used by FavoriteVenueItem rows.
 */
class FavoriteVenueItemHeader(val favoritesData: FavoritesData) : ReservationListItem(10)
