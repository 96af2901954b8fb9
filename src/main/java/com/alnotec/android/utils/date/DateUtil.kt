/*
 * Provides Calendar extensions that clear fields in place and return the same instance for
 * chaining. It also provides Joda-Time LocalDate checks for the day of the week and for today or
 * tomorrow.
 */
package com.alnotec.android.utils.date

import java.util.Calendar
import org.joda.time.DateTimeConstants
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
    // HOUR, AM_PM and HOUR_OF_DAY are all cleared, so that no hour field set earlier can decide
    // the resolved time, and the result falls at midnight.
    arrayOf(Calendar.HOUR_OF_DAY, Calendar.HOUR, Calendar.AM_PM, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        .forEach { field -> this.clear(field) }
    return this
}

fun LocalDate.isSaturday() = this.dayOfWeek == DateTimeConstants.SATURDAY

fun LocalDate.isFriday() = this.dayOfWeek == DateTimeConstants.FRIDAY

/**
 * isToday and isTomorrow compare against the current date in the default time zone.
 */
fun LocalDate.isToday() = this == LocalDate.now()

fun LocalDate.isTomorrow() = this == LocalDate.now().plusDays(1)

fun LocalDate.isSunday() = this.dayOfWeek == DateTimeConstants.SUNDAY

/**
 * A null date gives false.
 */
fun LocalDate?.isWeekendFriSat() = this?.let { it.dayOfWeek == DateTimeConstants.FRIDAY || it.dayOfWeek == DateTimeConstants.SATURDAY } ?: false
