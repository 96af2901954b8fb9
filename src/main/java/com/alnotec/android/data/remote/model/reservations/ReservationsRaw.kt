/*
 * Top-level reservations payload; Gson parses the JSON object keys of venues into Int map keys.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsRaw(
    val reservations: List<ReservationRaw>?,
    val venues: HashMap<Int, ReservationsVenueRaw>?
)
