package com.alnotec.android.notify

data class TimeSlots(val slots: List<TimeSlot>) {
    val maxStringWidth: String by lazy {
        // todo slow, should be 1 pass with extension?
        slots.map { it.asString  }.maxBy { it.length }!!
    }

    val strToPosition: Map<String, Int> by lazy {
        // Duplicate strings keep the last index.
        slots.mapIndexed { i, timeSlot -> timeSlot.asString to i }.toMap()
    }
}
