/*
 * Venue settings as nullable integers, adding enable_discovery and max_party_size beyond
 * VenueConfigV4's fields.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueConfigRaw(
    val allow_bypass_payment_method: Int?,
    val allow_multiple_resys: Int?,
    val enable_discovery: Int?,
    val enable_invite: Int?,
    val enable_resypay: Int?,
    val hospitality_included: Int?,
    val max_party_size: Int?
)
