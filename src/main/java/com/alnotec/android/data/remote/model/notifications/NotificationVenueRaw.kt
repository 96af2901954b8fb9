/*
 * Venue name plus its nested id object carrying the resy identifier.
 */
package com.alnotec.android.data.remote.model.notifications

data class NotificationVenueRaw(
    val name: String,
    val id: NotificationVenueIdRaw
)
