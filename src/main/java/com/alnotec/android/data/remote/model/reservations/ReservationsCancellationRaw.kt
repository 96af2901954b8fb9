/*
 * Gson maps cancellation JSON here: an allowed flag, credit and refund cut-off dates as raw
 * strings, and a nested fee.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsCancellationRaw(
    val allowed: Boolean?,
    @SerializedName("date_credit_cut_off")
    val dateCreditCutOff: String?,
    @SerializedName("date_refund_cut_off")
    val dateRefundCutOff: String?,
    val fee: ReservationsFeeRaw?
)
