package com.alnotec.android.ui.user.favorites

import com.alnotec.android.ui.favorite.FavoritesData
import com.alnotec.android.ui.user.ReservationListItem

/**
 * Passes 11, the header passes 10, so rows and headers stay distinguishable.
 */
class FavoriteVenueItem(val favoritesData: FavoritesData) : ReservationListItem(11)
