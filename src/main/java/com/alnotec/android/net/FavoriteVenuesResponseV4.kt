/*
 * Wraps a FavoriteVenuesV4 result, which defaults to an empty one.
 */
package com.alnotec.android.net

data class FavoriteVenuesResponseV4(
    val results: FavoriteVenuesV4 = FavoriteVenuesV4()
)
