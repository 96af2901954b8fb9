/*
 * Parcelable data describing one notify request for the bottom sheet. The sheet reads its display
 * strings from here: timeStr joins the two slot labels, and dateStr turns the DayOfWeek category
 * into a label, from fixed strings for today and tomorrow or from the date or the current week
 * otherwise.
 */
package com.alnotec.android.notify

import android.content.res.Resources
import android.os.Parcelable

import com.alnotec.android.R

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

@Parcelize
data class NotifyOnBottomSheetData(
        val numberOfGuests: Int,
        val venueName: String,
        val dayOfWeek: DayOfWeek,
        val date: LocalDate? = null,
        val timeStart: TimeSlot,
        val timeEnd: TimeSlot,
        val resySelect: Boolean,
        val slots: SlotsToAvailableSlots? = null
): Parcelable {
    /**
     * Not written to the parcel; the lazy string is rebuilt on first access after unparcelling.
     */
    @IgnoredOnParcel
    val timeStr by lazy { "${timeStart.asString} - ${timeEnd.asString}" }
    fun dateStr(resources: Resources): String {
        return when (dayOfWeek) {
            DayOfWeek.TODAY -> resources.getString(R.string.notify_dialog_today)
            DayOfWeek.TOMORROW -> resources.getString(R.string.notify_dialog_tomorrow)
            // Full weekday name, full month name and an unpadded day number, in the default
            // locale.
            DayOfWeek.FUTURE -> DateTimeFormat.forPattern("EEEE MMMM d").print(date)
            DayOfWeek.WEEKEND -> {
                // withDayOfWeek stays in the current Monday-start week: on a Sunday the coming
                // weekend lies in next week.
                val week = LocalDate.now().let { if (it.dayOfWeek == DateTimeConstants.SUNDAY) it.plusWeeks(1) else it }
                // On a Wednesday this gives the Friday and Saturday of the same week; on a Sunday
                // the shifted week gives the coming pair instead of the two days just past.
                val friday = week.withDayOfWeek(DateTimeConstants.FRIDAY)
                val saturday = week.withDayOfWeek(DateTimeConstants.SATURDAY)
                val dateFormatter = DateTimeFormat.forPattern("EEEE")
                resources.getString(R.string.notify_dialog_on_weekend, dateFormatter.print(friday), dateFormatter.print(saturday))
            }
        }
    }
}
