/*
 * Immutable data for one orderable option; every field has a default, so any can be omitted, with
 * daily_limit defaulting to 999 and quantity and total_quantity to null.
 */
package com.alnotec.android.dineathome

data class PickupOption(
    val available_inventory: ItemInventory? = null,
    val category_id: Int = 0,
    val daily_limit: Int? = 999,
    val description: String = "",
    val exclusive: List<Int> = emptyList(),
    val image: String? = "",
    val item_id: Int = 0,
    val item_token: String = "",
    val name: String = "",

    val price_included: Boolean = false,
    val option_id: Int = 0,
    val price: Float = 0f,
    val quantity: Int? = null,
    val sort_order: Int = 0,
    val special: Boolean = false,
    val tax_code: String = "",
    val total_quantity: Int? = null)
