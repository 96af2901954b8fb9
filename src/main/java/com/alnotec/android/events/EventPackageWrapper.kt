/*
 * Groups a venue, event and size with an optional notify flag and book token.
 */
package com.alnotec.android.events

import com.alnotec.android.models.find.Venue

data class EventPackageWrapper(
    val venue: Venue,
    val event: Event,
    val size: Int,
    val showNotifyButton : Boolean = false,
    val bookToken : String? = null
)
