/*
 * Optional payload of an announcement action; every field defaults to null, so callers such as
 * onVenue apply their own fallbacks.
 */
package com.alnotec.android.announcements

import org.joda.time.LocalDate

class AnnouncementData(
        val day: LocalDate? = null,
        val url: String? = null,
        val venueId: Int? = null,
        val num_seats: Int? = null,
        val location: String? = null,
        val collection: String? = null
)
