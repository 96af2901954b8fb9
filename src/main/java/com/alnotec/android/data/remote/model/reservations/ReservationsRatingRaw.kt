/*
 * Holds a parsed rating: a nullable Int value and a nullable expired flag.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsRatingRaw(
    val value: Int?,
    val expired: Boolean?
)
