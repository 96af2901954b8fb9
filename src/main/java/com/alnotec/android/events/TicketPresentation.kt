/*
 * A data class pairing a number, default 0, with a mutable selected flag.
 */
package com.alnotec.android.events

data class
TicketPresentation(
    val number: Int = 0,
    var selected: Boolean = false
)
