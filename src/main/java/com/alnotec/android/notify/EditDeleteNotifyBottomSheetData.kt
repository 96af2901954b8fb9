/*
 * Pairs a Venue with its list of Notify entries for the sheet.
 */
package com.alnotec.android.notify

import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.Venue

data class EditDeleteNotifyBottomSheetData(
    val venue: Venue,
    val notifies: List<Notify>
)
