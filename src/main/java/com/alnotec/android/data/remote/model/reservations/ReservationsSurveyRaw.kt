/*
 * Survey record carrying only a nullable integer version read from JSON.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsSurveyRaw(
    val version: Int?
)
