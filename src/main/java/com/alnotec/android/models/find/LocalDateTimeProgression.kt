/*
 * Wraps a LocalDateTime range so for-loops and map can walk it in fixed minute steps, defaulting
 * to 30.
 */
package com.alnotec.android.models.find

import org.joda.time.LocalDateTime

class LocalDateTimeProgression(
  override val start: LocalDateTime,
  override val endInclusive: LocalDateTime,
  val stepMinutes: Int = 30
) : ClosedRange<LocalDateTime>, Iterable<LocalDateTime> {
  override fun iterator(): Iterator<LocalDateTime> = step(stepMinutes)
  /**
   * Any minutes value can be passed here; stepMinutes is used only by iterator().
   */
  fun step(minutes: Int) = LocalDateTimeProgressionIterator(start, endInclusive, minutes)

}
