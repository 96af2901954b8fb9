/*
 * Maps the contact JSON's phone_number key to a nullable string.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsContactRaw(
    @SerializedName("phone_number")
    val phoneNumber: String?
)
