/*
 * Holds the data the add-on views bind from. venue and dineAtHome are required; the shown bind
 * methods return early when the nullable fields they need are missing.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.models.GratuityOption
import com.alnotec.android.models.find.Venue

data class AddonPresentation(
    val type: AddonType,
    val venue: Venue,
    val dineAtHome: DineAtHomePres,
    val addOn: AddOn? = null,
    val config: TaxesFeesAndTotal? = null,
    val serviceCharge: GratuityOption? = null,
    val optionGroup: PickupOptionGroup? = null,
    val pickupOption: PickupOption? = null,
    val quantities: Quantities? = null,
    var randomizer : String? = null
)
