/*
 * Pairs a DineAtHome value with one chosen Slot.
 */
package com.alnotec.android.notify

import com.alnotec.android.dineathome.DineAtHome
import com.alnotec.android.models.find.Slot

data class PickupBottomSheetData(val dineAtHome: DineAtHome, val selected: Slot)
