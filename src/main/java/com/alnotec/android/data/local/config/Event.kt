/*
 * Immutable record of a location, an optional date string and two Int values.
 */
package com.alnotec.android.data.local.config

data class Event(
    val location: String,
    val date: String?,
    val backgroundColor: Int,
    val fontColor: Int
)
