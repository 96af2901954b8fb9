/*
 * One notify item's criteria; venue_id selects its venue, and strings become dates and times.
 */
package com.alnotec.android.data.remote.model.notifications

data class NotificationSpecRaw(
    val time_preferred_end: String,
    val time_preferred_start: String,
    val day: String,
    val party_size: Int,
    val service_type_id: Int,
    val venue_id: Int
)
