/*
 * Groups item-and-quantity pairs under one date without time of day.
 */
package com.alnotec.android.dineathome

import org.joda.time.LocalDate

data class ItemCheckoutRequest(
    val date: LocalDate,
    val items: List<ItemCheckout>
)
