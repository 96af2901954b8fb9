package com.alnotec.android.ui.user.favorites

import com.alnotec.android.ui.favorite.FavoritesData
import com.alnotec.android.ui.user.ReservationListItem

/**
 * Passes FAVORITE_VENUES, the header passes FAVORITE_VENUES_HEADER, so rows and headers stay distinguishable.
 */
class FavoriteVenueItem(val favoritesData: FavoritesData) : ReservationListItem(TYPE.FAVORITE_VENUES)
