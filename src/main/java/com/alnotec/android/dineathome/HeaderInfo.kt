/*
 * Holds a header string and three icon-and-text pairs: date, info, per-person.
 */
package com.alnotec.android.dineathome

data class HeaderInfo(
    val header: String,
    val dateIcon: Int,
    val date: String,
    val infoIcon: Int,
    val info: String,
    val personIcon: Int,
    val perPerson: String,
)
