/*
 * Bundles what an add-on order summary carries: optional tax and fee config, the dine-at-home
 * presentation, add-on rows, mutable gratuity, result and payment selections, and shared
 * quantities.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.models.GratuityOption
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel

data class AddonData(
    val config: TaxesFeesAndTotal? = null,
    val dineAtHomePres: DineAtHomePres,
    val addons: List<AddonPresentation>,
    var gratuity: GratuityOption? = null,
    var resultDetailModel: ResultDetailModel? = null,
    var payment: PaymentMethodModel?,
    val quantities: Quantities
)
