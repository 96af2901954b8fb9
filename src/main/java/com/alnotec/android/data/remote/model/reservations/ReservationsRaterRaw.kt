/*
 * Parsed rater entry holding an image, a name, a scale and a score.
 */
package com.alnotec.android.data.remote.model.reservations

/**
 * The scale is an Int while the score is a Float.
 */
data class ReservationsRaterRaw(
    val image: String?,
    val name: String?,
    val scale: Int?,
    val score: Float?
)
