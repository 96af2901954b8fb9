package com.alnotec.android.utils.date

import java.util.Calendar
import org.joda.time.LocalDate

/**
 * Clear the seconds and milliseconds fields
 */
fun Calendar.clearSeconds(): Calendar {
    arrayOf(Calendar.SECOND, Calendar.MILLISECOND).forEach { field -> this.clear(field) }
    return this
}

/**
 * Clear all fields less granular than days (i.e. hours, minutes, seconds, etc.)
 */
fun Calendar.clearTime(): Calendar {
    arrayOf(Calendar.HOUR_OF_DAY, Calendar.HOUR, Calendar.AM_PM, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        .forEach { field -> this.clear(field) }
    return this
}

/**
 * Joda numbers days ISO-style, Monday 1 through Sunday 7.
 */
fun LocalDate.isSaturday() = this.dayOfWeek == 6

/**
 * True only for day 5, Friday.
 */
fun LocalDate.isThursdayFriday() = this.dayOfWeek == 5

/**
 * Compares with the current date in the default time zone, so results change at midnight.
 */
fun LocalDate.isToday() = this == LocalDate.now()

fun LocalDate.isTomorrow() = this == LocalDate.now().plusDays(1)

fun LocalDate.isSunday() = this.dayOfWeek == 7

// Fri || Sat
fun LocalDate?.isWeekendFriSat() = this?.let { it.dayOfWeek == 5 || it.dayOfWeek == 6 } ?: false
