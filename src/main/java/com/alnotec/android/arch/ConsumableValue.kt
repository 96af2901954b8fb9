package com.alnotec.android.arch

import java.util.WeakHashMap

/**
 * A value that each consumer takes once: every view or fragment that observes it acts on it one
 * time, however often the observation repeats.
 */
class ConsumableValue<T>(private val value: T) {
    val peek: T get() = value
    private val consumers = WeakHashMap<Any, Boolean>()

    fun consume(consumer: Any, block: (T) -> Unit) {
        if (consumers.put(consumer, true) == null) block(value)
    }
}
