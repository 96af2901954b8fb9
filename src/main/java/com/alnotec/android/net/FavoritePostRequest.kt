/*
 * Pairs a venue_id string with an integer favorite value.
 */
package com.alnotec.android.net

data class FavoritePostRequest(
    val venue_id: String,
    val favorite: Int
)
