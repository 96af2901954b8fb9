/*
 * Feeds a wheel picker the days 1 to 31 as text, mapping each number to its label and each label
 * back to its number.
 */
package com.alnotec.android.ui.guestprofile

import com.super_rabbit.wheel_picker.WheelAdapter

class DayAdapter : WheelAdapter {

    val days = (1..31).map { it to it.toString() }.toMap()
    /**
     * Ties go to the first entry, so this is "10", which sizes the wheel's widest text.
     */
    val maxStr = days.maxByOrNull { it.value.length }!!.value
    val daysLookup = days.entries.map { it.value to it.key }.toMap()

    override fun getPosition(vale: String): Int {
        // Any string other than "1" to "31" throws here.
        return daysLookup[vale]!!
    }

    override fun getValue(position: Int): String {
        // Positions outside 1 to 31 show an empty label.
        return days[position] ?: ""
    }

    override fun getTextWithMaximumLength(): String {
        return maxStr
    }

    override fun getMaxIndex(): Int {
        return days.keys.maxOrNull()!!
    }

    override fun getMinIndex(): Int {
        return days.keys.minOrNull()!!
    }

}
