/*
 * Bundles the detail model, seat count and optional event package for DetailItemContainer.
 */
package com.alnotec.android.events

import com.alnotec.android.models.ResultDetailModel

data class DetailItemData(val resultDetailModel: ResultDetailModel, val numSeats: Int, val eventPackage: EventPackage? = null)
