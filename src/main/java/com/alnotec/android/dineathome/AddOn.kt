/*
 * Holds one orderable extra with its price and counts, and derives stock flags from quantity,
 * availableQuantity and maxQuantity; incrementIfAllowed changes quantity only while overOrder is
 * false.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.BuildConfig

@Deprecated(message = "use PickupMenu/PickupOption instead")
data class AddOn(
    val id: Int = 0,
    val image: String? = null,
    val amount: Double = 10.0,
    var quantity: Int = 0,
    var fromError: Boolean = true,
    val name: String = "",
    val description: String,
    val token: String,
    var availableQuantity: Int = 0,
    var maxQuantity: Int = 10,
    val categoryId: Int? = null
) {
    // Dev builds may allow ordering one more than is available
    val devIncrement: Int by lazy { if (BuildConfig.ALLOW_ADDON_OVERFLOW == true) 1 else 0 }

    val soldOut: Boolean
        get() = availableQuantity == 0

    val onlyAvail: Boolean
        get() = quantity >= availableQuantity

    /**
     * Unlike onlyAvail, an item with quantity 0 is never maxed.
     */
    val maxed: Boolean
        get() = quantity != 0 && quantity == availableQuantity

    /**
     * True only when quantity is nonzero and has reached both stock and the cap, e.g. quantity 10,
     * available 10, max 10.
     */
    val overOrder: Boolean
        get() = quantity != 0 && quantity >= availableQuantity && quantity >= maxQuantity

    fun incrementIfAllowed(): Boolean = if (!overOrder) { quantity++; true } else false

    /**
     * With devIncrement 1 and availableQuantity 3, quantity 3 can still increment; zero stock
     * always blocks.
     */
    val canIncrement: Boolean
        get() = availableQuantity != 0 && quantity < availableQuantity + devIncrement

}
