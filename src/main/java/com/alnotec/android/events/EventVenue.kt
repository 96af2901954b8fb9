/*
 * Venue address and safety data; each snake_case JSON key is annotated for both Gson and Moshi,
 * missing strings default to empty and missing categories to null.
 */
package com.alnotec.android.events

import com.google.gson.annotations.SerializedName
import com.alnotec.android.models.SafetyCategory
import com.squareup.moshi.Json

data class EventVenue(
    @SerializedName("address_1")
    @Json(name = "address_1")
    val address1: String = "",
    val locality: String = "",
    @SerializedName("postal_code")
    @Json(name = "postal_code")
    val postalCode: String = "",
    val region: String = "",
    val name: String = "",
    @SerializedName("safety_categories")
    @Json(name = "safety_categories")
    val safetyCategories: List<SafetyCategory>? = null
)
