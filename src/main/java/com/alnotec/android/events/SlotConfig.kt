/*
 * Immutable value holding a slot's type, token and id strings.
 */
package com.alnotec.android.events

  data class SlotConfig(
    val type: String = "",
    val token: String = "",
    val id: String = ""
  )
