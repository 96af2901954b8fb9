/*
 * Pairs an average rating with the number of ratings behind it.
 */
package com.alnotec.android.data.remote

data class SearchRating(
    val average: Float,
    val count: Int
)
