/*
 * Immutable data pairing an integer id with a list of menu ids.
 */
package com.alnotec.android.events

data class EventPackageTemplate (
    val id : Int,
    val menu_ids: List<Int>
)
