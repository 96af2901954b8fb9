/*
 * Names a venue source with logo, terms of service and privacy policy strings, all defaulting to
 * empty, and makes it Parcelable through Parcelize.
 */
package com.alnotec.android.data.remote.model.finder

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VenueSource(
    val name: String = "",
    val logo: String = "",
    @Json(name = "terms_of_service") @SerializedName(value = "terms_of_service") val termsOfService: String = "",
    @Json(name = "privacy_policy") @SerializedName(value = "privacy_policy") val privacyPolicy: String = ""
) : Parcelable
