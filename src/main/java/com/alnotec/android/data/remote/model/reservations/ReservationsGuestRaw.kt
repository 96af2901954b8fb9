/*
 * Gson maps one guest entry of a reservations response onto this class. Snake_case JSON keys reach
 * camelCase properties through SerializedName, and keys missing from the JSON leave null.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing key never fails parsing. Pay and receipt parse into
 * their own nested raw classes.
 */
data class ReservationsGuestRaw(
    val contact: String?,
    @SerializedName(value = "first_name") val firstName: String?,
    @SerializedName(value = "guest_of_token") val guestOfToken: String?,
    val label: String?,
    @SerializedName(value = "last_name") val lastName: String?,
    val pay: ReservationsGuestPayRaw?,
    val receipt: ReservationsGuestReceiptRaw?,
    val status: String?,
    val token: String?,
    val type: String?
)
