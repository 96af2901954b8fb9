/*
 * Inputs for one notify sheet: party size, venue, requested date, any existing notifies, select
 * flag, meal type and the time ranges offered.
 */
package com.alnotec.android.notify

import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.NotifyOption
import com.alnotec.android.models.find.Venue
import org.joda.time.LocalDate

data class NotifyBottomSheetData(
    val numberOfGuests: Int,
    val venue: Venue,
    val existing: List<Notify>?,
    val date: LocalDate,
    val resySelect: Boolean,
    val mealType: MealType,
    val notifyOption: NotifyOption,
)
