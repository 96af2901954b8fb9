/*
 * Wraps the favorite venues under results, defaulting to an empty FavoriteVenuesV4.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class FavoriteVenuesResponseV4(
    val results: FavoriteVenuesV4 = FavoriteVenuesV4()
)
