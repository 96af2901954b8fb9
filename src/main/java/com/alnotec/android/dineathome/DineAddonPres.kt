/*
 * Groups a dine-at-home item with its add-ons, their quantities and an optional existing
 * reservation token.
 */
package com.alnotec.android.dineathome

data class DineAddonPres(
    val dineAd: DineAtHomePres,
    val addons: List<AddOn>,
    val quantities: Quantities,
    val existingReservationToken: String? = null
)
