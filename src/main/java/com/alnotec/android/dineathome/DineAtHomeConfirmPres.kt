/*
 * Groups the add-on, its taxes, fees and total, an optional payment method and a booking token.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.models.PaymentMethodModel

data class DineAtHomeConfirmPres(
    val dine: DineAddonPres,
    val taxesFeesAndTotal: TaxesFeesAndTotal,
    val paymentMethod: PaymentMethodModel?,
    val bookToken: String
)
