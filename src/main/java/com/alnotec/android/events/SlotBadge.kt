/*
 * Immutable pairing of a slot badge's name with its URL.
 */
package com.alnotec.android.events

data class SlotBadge(val name: String,
                val url: String)
