/*
 * Groups the profile option lists; Gson reads the JSON keys diet_restrictions and special_dates
 * into the camelCase properties, and the other keys match by name.
 */
package com.alnotec.android.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ProfileRaw(
    val allergies: List<ProfileAllergyRaw>,
    @SerializedName("diet_restrictions")
    val dietRestrictions: List<ProfileDietRestrictionRaw>,
    @SerializedName("special_dates")
    val specialDates: List<ProfileSpecialDateRaw>,
    val wines: List<ProfileWineRaw>,
)
