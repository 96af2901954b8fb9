/*
 * Yields start, then each time stepMinutes later, while the time is not after endInclusive.
 */
package com.alnotec.android.models.find

import org.joda.time.LocalDateTime

class LocalDateTimeProgressionIterator(start: LocalDateTime, val endInclusive: LocalDateTime, val stepMinutes: Int) : Iterator<LocalDateTime> {
  var current = start
  override fun hasNext(): Boolean = current <= endInclusive
  override fun next(): LocalDateTime {
    // Saves the value before advancing so that the first call returns start itself.
    val c = current
    current = current.plusMinutes(stepMinutes)
    return c
  }
}
