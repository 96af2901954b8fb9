/*
 * Pairs an option with a chosen quantity; equality and hash compare only the option, ignoring
 * quantity.
 */
package com.alnotec.android.dineathome

class PickupOptionQuantity (
    val option: PickupOption,
    val quantity: Int) {

    override fun equals(other: Any?): Boolean {
        return other is PickupOptionQuantity && other.option == option
    }

    override fun hashCode(): Int {
        return option.hashCode()
    }
}
