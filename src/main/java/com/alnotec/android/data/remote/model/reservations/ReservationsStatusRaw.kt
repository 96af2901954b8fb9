/*
 * Status record; noShow is read from the no_show key as a nullable Int.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsStatusRaw(
    @SerializedName("no_show")
    val noShow: Int?
)
