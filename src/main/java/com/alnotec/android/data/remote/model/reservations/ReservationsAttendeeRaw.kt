/*
 * Carries an attendee's token and type as nullable JSON strings.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsAttendeeRaw(
    val token: String?,
    val type: String?
)
