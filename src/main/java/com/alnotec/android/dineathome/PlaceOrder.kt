/*
 * Groups totals, a result model and a presenter into one value.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.models.ResultDetailModel

data class PlaceOrder (
        val first: TaxesFeesAndTotal,
        val second: ResultDetailModel,
        val pres: DineAtHomePres)
