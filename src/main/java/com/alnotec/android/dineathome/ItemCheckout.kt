/*
 * Pairs an item's token with a quantity inside ItemCheckoutRequest.
 */
package com.alnotec.android.dineathome

data class ItemCheckout(
    val item_token: String,
    val quantity: Int
)
