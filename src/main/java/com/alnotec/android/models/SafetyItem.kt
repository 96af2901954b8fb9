/*
 * Holds one safety item, tied to its category through safety_category_id.
 */
package com.alnotec.android.models

data class SafetyItem(val id: Int, val value: String, val safety_category_id: Int, val active: Boolean)
