/*
 * Quantity for one date; quantity is nullable and can be reassigned.
 */
package com.alnotec.android.dineathome

import org.joda.time.LocalDate

data class ItemInventory(
    val date: LocalDate,
    var quantity: Int?
)
