/*
 * Wraps a single NotificationVenueRaw as one entry of a venue list.
 */
package com.alnotec.android.data.remote.model.notifications

data class NotificationListVenueRaw(
    val venue: NotificationVenueRaw
)
