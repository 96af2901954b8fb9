/*
 * Venue options read from snake_case keys via SerializedName; each is an Int rather than a
 * Boolean, so any integer value parses.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsVenueConfigRaw(
    @SerializedName("enable_invite")
    val enableInvite: Int?,
    @SerializedName("enable_resypay")
    val enableResyPay: Int?,
    @SerializedName("hospitality_included")
    val hospitalityIncluded: Int?
)
