/*
 * Holds a venue, day, seat count, service type id and preferred start and end times.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderNotifiesRaw(
    val venue_id: Int,
    val day: String,
    val num_seats: Int,
    val service_type_id: Int,
    val time_preferred_start: String,
    val time_preferred_end: String
)
