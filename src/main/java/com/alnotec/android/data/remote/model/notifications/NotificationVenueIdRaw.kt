/*
 * Venue id wrapper whose resy value is compared against a spec's venue_id.
 */
package com.alnotec.android.data.remote.model.notifications

data class NotificationVenueIdRaw(
    val resy: Int
)
