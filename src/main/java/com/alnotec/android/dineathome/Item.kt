/*
 * Menu item returned by the template items endpoint; total_quantity and available_inventory can be
 * reassigned, the rest are fixed.
 */
package com.alnotec.android.dineathome

data class Item(
    val item_id: Int,
    val venue_id: Int,
    val name: String,
    val description: String,
    val price: Double,
    val category_id: Int,
    val tax_code: String,
    var total_quantity: Int?,
    val daily_limit: Int?,
    val is_active: Int,
    val template_ids: List<Int>,
    val item_token: String,
    val image: String,
    var available_inventory: ItemInventory?
)
