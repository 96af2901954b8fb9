/*
 * Immutable pair of Joda local date-times marking a slot's start and end.
 */
package com.alnotec.android.events

import org.joda.time.LocalDateTime

  data class SlotDate(val start: LocalDateTime, val end: LocalDateTime)
