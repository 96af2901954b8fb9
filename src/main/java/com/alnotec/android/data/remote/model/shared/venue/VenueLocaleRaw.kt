/*
 * Holds nullable currency and time zone strings, and convertVenue copies only the time zone.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueLocaleRaw(
    val currency: String?,
    val time_zone: String?
)
