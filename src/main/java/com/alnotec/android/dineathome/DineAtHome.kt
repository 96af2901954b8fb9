/*
 * Immutable value for one dine-at-home offering: name, prices, description, menu entries with item
 * and menu ids, images and bookable slots.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.models.find.Slot
import java.math.BigDecimal

/**
 * Unless given, people is 2 and images is empty; every other field must be passed.
 */
data class DineAtHome(
    val serviceType: Int,
    val name: String,
    val special: Boolean,
    val price: BigDecimal,
    val description: String?,
    val perPerson: BigDecimal,
    val images: List<String> = listOf(),
    val people: Int = 2,
    val menu: List<String>,
    val itemIds: List<Int>,
    val menuIds: List<Int>,
    val slots: List<Slot>

)
