/*
 * Template payload: add-ons read from add_ons, string lists of features and images, and nested
 * settings; absent keys stay null.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsTemplateRaw(
    @SerializedName("add_ons")
    val addOns: List<ReservationsTemplateAddOnsRaw>?,
    val features: List<String>?,
    val images: List<String>?,
    val settings: ReservationsTemplateSettingsRaw?
)
