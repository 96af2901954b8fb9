/*
 * Feeds a wheel picker the twelve full month names in the default locale, keyed by the numbers 1
 * to 12.
 */
package com.alnotec.android.ui.guestprofile

import com.super_rabbit.wheel_picker.WheelAdapter

import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class MonthAdapter : WheelAdapter {

    val months = (1..12).map {
        // Only the month is printed, so the current day and the fixed year don't change the name.
        val date = LocalDate.now().withYear(1904).withMonthOfYear(it)
        it to DateTimeFormat.forPattern("MMMM").print(date)
    }.toMap()
    /**
     * With English names this is "September".
     */
    val maxStr = months.maxByOrNull { it.value.length }!!.value
    val monthsLookup = months.entries.map { it.value to it.key }.toMap()

    override fun getPosition(vale: String): Int {
        // Any name not made by this locale's pattern throws here.
        return monthsLookup[vale]!!
    }

    override fun getValue(position: Int): String {
        // Positions outside 1 to 12 show an empty label.
        return months[position] ?: ""
    }

    override fun getTextWithMaximumLength(): String {
        return maxStr
    }

    override fun getMaxIndex(): Int {
        return months.keys.maxOrNull()!!
    }

    override fun getMinIndex(): Int {
        return months.keys.minOrNull()!!
    }
}
