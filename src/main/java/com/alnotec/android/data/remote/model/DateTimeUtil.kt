/*
 * Parses and prints date and time text with Joda-Time, using the pattern constants at the end of
 * the file. The String getters parse text into Joda types, and the toLocalString and hourMinute
 * getters print them back, so a value survives a round trip through one pattern. The nullable
 * getters and convertToString return null on null input instead of parsing.
 */
package com.alnotec.android.data.remote.model

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

val String?.fullDate: DateTime?
    get() {

        this?.let {
            // The Z in FULL_DATE is a quoted literal, so the text is read as a local time and then
            // fixed to UTC.
            return convertToDateTime(it, FULL_DATE)
        }
        return null

    }

val String?.fullDateNoTz: DateTime?
    get() {
        this?.let {
            // No zone is set on this formatter, so the parsed instant takes the formatter's
            // default zone, unlike fullDate.
            return DateTimeFormat.forPattern(FULL_DATE_NO_T_NO_Z).parseDateTime(it)
        }
        return null
    }


val String.localDate: LocalDate
    get() {
        return DateTimeFormat.forPattern(DAY_ONLY).parseLocalDate(this)
    }

val String.localDateTime: LocalDateTime
    get() {
        return DateTimeFormat.forPattern(FULL_DATE_NO_T_NO_Z).parseLocalDateTime(this)
    }


val LocalDate.toLocalString: String
    get() {
        return DateTimeFormat.forPattern(DAY_ONLY).print(this)
    }


val LocalTime.toLocalString: String
    get() {
        return DateTimeFormat.forPattern(TIME_ONLY).print(this)
    }

val LocalDateTime.toLocalString: String
    get() {
        return DateTimeFormat.forPattern(FULL_DATE_NO_T_NO_Z).print(this)
    }


val LocalTime.hourMinute: String
    get() {
        return DateTimeFormat.forPattern(HOUR_MINUTE).print(this)
    }


val String.localTime: LocalTime
    get() {
        return DateTimeFormat.forPattern(TIME_ONLY).parseLocalTime(this)
    }


fun convertToDateTime(value: String?, pattern: String): DateTime {
    // Parsing as LocalDateTime keeps the clock fields unchanged, so 03:04:05 in the text becomes
    // 03:04:05 UTC.
    return DateTimeFormat.forPattern(pattern).parseLocalDateTime(value).toDateTime(DateTimeZone.UTC)

}

fun convertToLocalDate(value: String?, pattern: String): LocalDate {
    return DateTimeFormat.forPattern(pattern).parseLocalDate(value)

}


fun convertToString(value: LocalDateTime?, pattern: String): String? {
    value?.let {
        return DateTimeFormat.forPattern(pattern).print(it)
    }
    return null
}

fun convertToString(value: LocalDate?, pattern: String): String? {
    value?.let {
        return DateTimeFormat.forPattern(pattern).print(it)
    }
    return null
}

fun convertToString(value: DateTime?, pattern: String): String? {
    value?.let {
        return DateTimeFormat.forPattern(pattern).print(it)
    }
    return null
}

const val DAY_ONLY = "YYYY-MM-dd"
const val MILITARY_TIME = "HH:mm"
/**
 * This is a 12-hour clock with an AM/PM marker, so 15:30 prints as 3:30 PM.
 */
const val HOUR_MINUTE = "h:mm a"
const val TIME_ONLY = "HH:mm:ss"
const val FULL_DATE_NO_T_NO_Z = "YYYY-MM-dd HH:mm:ss"
const val FULL_DATE = "YYYY-MM-dd'T'HH:mm:ss'Z'"
