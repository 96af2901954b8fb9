package com.alnotec.android.ui.user.favorites

import com.alnotec.android.ui.favorite.FavoritesData
import com.alnotec.android.ui.user.ReservationListItem

/**
 * Passes FAVORITE_VENUES_HEADER, distinct from the FAVORITE_VENUES used by FavoriteVenueItem rows.
 */
class FavoriteVenueItemHeader(val favoritesData: FavoritesData) : ReservationListItem(TYPE.FAVORITE_VENUES_HEADER)
