/*
 * Holds a reservation's invoice amounts, optional charges and line items.
 */
package com.alnotec.android.data.remote.model.reservations

import com.alnotec.android.dineathome.AmountItem
import com.alnotec.android.models.GratuityServiceCharge

data class ReservationInvoice(
    val subtotal: Float,
    val total: Float,
    val service_charge: GratuityServiceCharge? = null,
    val service_fee: Float?,
    val items: List<AmountItem>? = emptyList()
)
