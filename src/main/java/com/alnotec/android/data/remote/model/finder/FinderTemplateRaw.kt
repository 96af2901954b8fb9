/*
 * Holds one template's raw values, including menu lists, a three-level map of strings, and a text
 * flag that is exposed as a Boolean.
 */
package com.alnotec.android.data.remote.model.finder

import java.math.BigDecimal

/**
 * highlight is false for null or any other text, such as "0" or "yes", and item_ids and menu_ids
 * default to empty lists when the constructor omits them.
 */
data class FinderTemplateRaw(
    val id: Int,
    val reservation_config: FinderReservationConfig,
    val display_config: FinderDisplayConfig,
    val images: List<String>,
    val deposit_fee: BigDecimal?,
    val menu: Map<String, List<String>>,
    val content: Map<String, Map<String, Map<String, String>>>,
    val pickup_description: PickupDescription?,
    val is_pickup: Int,
    private val pickup_highlight: String?,

    val item_ids: List<Int> = listOf(),
    val menu_ids: List<Int> = listOf()
) {
    // The server sends the flag either as "true" or as "1".
    val highlight: Boolean
        get() = "true".equals(pickup_highlight, ignoreCase = true) ||
                ("1" == pickup_highlight)
}
