/*
 * Describes a group of options whose quantity bounds can scale with the number of participants,
 * and whose identity rests only on option_group_id.
 */
package com.alnotec.android.dineathome

class PickupOptionGroup (
    val allow_multiples: Boolean = false,
    val description: String = "",
    val exclusive: List<Int> = emptyList(),
    private val max_quantity: Int? = null,
    private val min_quantity: Int? = null,
    val name: String = "",
    val option_group_id: Int = 0,
    val options: List<PickupOption> = emptyList(),
    val price_included: Boolean = false,
    val select_per_guest: Boolean = false,
    val sort_order: Int = 0,
    val supplemental_price: Boolean = false) {

    /**
     * Options without inventory count as 0 and a null minimum counts as 0; the minimum here is
     * never scaled by participants.
     */
    val soldOut: Boolean
        get() = options.sumBy { it.available_inventory?.quantity ?: 0 } < (this.min_quantity ?: 0)

    /**
     * With select_per_guest, a maximum of 2 and 3 participants gives 6; a null maximum stays null.
     */
    fun maxQuantity(participants: Int): Int? {
        if (select_per_guest) {
            return max_quantity?.times(participants)
        }

        return max_quantity
    }

    fun minQuantity(participants: Int): Int? {
        if (select_per_guest) {
            return min_quantity?.times(participants)
        }

        return min_quantity
    }

    /**
     * Matches hashCode: groups sharing option_group_id are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PickupOptionGroup) return false

        return option_group_id == other.option_group_id
    }

    override fun hashCode(): Int {
        return option_group_id
    }
}
