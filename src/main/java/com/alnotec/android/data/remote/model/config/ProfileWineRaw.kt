/*
 * Holds one wine option with an id and value; Gson reads the JSON key wine_type into wineType.
 */
package com.alnotec.android.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ProfileWineRaw(
    val id: Int,
    @SerializedName("wine_type")
    val wineType: String,
    val value: String,
)
