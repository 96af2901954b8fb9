/*
 * Parsed fee, service-charge and tax amounts of a reservation's payment, with an optional invoice.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

/**
 * The null default of invoice applies only when Kotlin code builds the object. A missing JSON key
 * leaves it null either way.
 */
data class ReservationsPayment(
    @SerializedName(value = "resy_fee_amount") val resyFeeAmount: Float?,
    @SerializedName(value = "service_charge_amount") val serviceChargeAmount: Float?,
    @SerializedName(value = "tax_amount") val taxAmount: Float?,
    val invoice: ReservationInvoice? = null
)
