/*
 * Holds guest-pay JSON; is_enabled arrives as a nullable Int rather than a Boolean, and
 * perc_gratuity as a string.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsGuestPayRaw(
    @SerializedName("is_enabled")
    val isEnabled: Int?,
    val payment: ReservationsGuestPayRawPayment?,
    @SerializedName("perc_gratuity")
    val percentGratuity: String?
)
