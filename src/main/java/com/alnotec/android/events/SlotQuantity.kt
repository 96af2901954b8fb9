/*
 * Immutable remaining and total counts for a slot, both defaulting to zero.
 */
package com.alnotec.android.events

  data class SlotQuantity(val remaining: Int = 0, val total: Int = 0)
