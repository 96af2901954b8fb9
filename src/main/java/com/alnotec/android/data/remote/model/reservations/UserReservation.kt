/*
 * Pairs a reservation's day with its time slot as Joda-Time values.
 */
package com.alnotec.android.data.remote.model.reservations

import org.joda.time.LocalDate
import org.joda.time.LocalTime

data class UserReservation(
    val day: LocalDate,
    val timeSlot: LocalTime
)
