/*
 * Immutable menu record holding its name, exclusions and option groups.
 */
package com.alnotec.android.dineathome

data class PickupMenu (
    val description: String?,
    val menu_id: Int,
    val name: String,
    val exclusive: List<Int>,
    val option_groups: List<PickupOptionGroup>)
