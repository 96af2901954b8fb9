/*
 * Receives an event tap; callers may leave the position out, which makes it null.
 */
package com.alnotec.android.events

interface EventClickListener {
    fun onEventClicked(event: Event, position: Int? = null)
}
