/*
 * Holds a safety category with its items, plus a lookup of a drawable icon named from its value.
 */
package com.alnotec.android.models

import android.content.Context

data class SafetyCategory(val id: Int, val value: String, val order_num: Int, val items: List<SafetyItem>, val is_active: Int) {
    // Drawable resource name derived from the category value
    val src get() = "ic_" + value.lowercase().replace(" ", "_").replace("&", "and")
}

/**
 * Maps src to a drawable ID, for example "Food & Drink" gives ic_food_and_drink; getIdentifier
 * returns 0 when no such drawable exists.
 */
fun SafetyCategory.icony(res: Context) = res.resources.getIdentifier(src, "drawable", res.packageName)
