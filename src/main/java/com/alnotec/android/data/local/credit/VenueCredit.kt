/*
 * Immutable venue credit record where every field is nullable, so any may be absent.
 */
package com.alnotec.android.data.local.credit

data class VenueCredit(
    val creditAmount: Float?,
    val creditDisplay: String?,
    val venueId: Int?,
    val venueName: String?,
    val image: String?
)
