/*
 * Adapts a TimeSlot list to the wheel picker, showing each slot's asString text and mapping a
 * shown string back to its index and slot through a lazily built lookup.
 */
package com.alnotec.android.widgets.wheel

import com.alnotec.android.notify.TimeSlot
import com.super_rabbit.wheel_picker.WheelAdapter

open class TimeAdapter(
    val timeRanges: List<TimeSlot>
) : WheelAdapter {
    val ranges = timeRanges

    val maxStringWidth by lazy { ranges.map { it.asString }.maxBy { it.length }!! }
    /**
     * If two slots share a string, the later index wins, since toMap keeps the last pair.
     */
    val strToPosition by lazy { ranges.mapIndexed { i, v -> v.asString }.mapIndexed { i, s -> s to i }.toMap() }

    override fun getTextWithMaximumLength(): String = maxStringWidth

    override fun getValue(position: Int): String = ranges.getOrNull(position)?.asString ?: ""

    override fun getMinIndex(): Int = 0

    override fun getMaxIndex(): Int = ranges.size - 1

    override fun getPosition(vale: String): Int {
        // Text that matches no slot throws IllegalStateException.
        return strToPosition[vale] ?: error("")
    }

    fun getTimeRange(value: String): TimeSlot {
        val position = getPosition(value)
        return ranges[position]
    }
}
