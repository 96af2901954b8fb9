/*
 * One entry of the config's country_codes list, as parsed by Gson.
 */
package com.alnotec.android.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class CountryCodeRaw(
  val code: Int,
  @SerializedName("country_name") val countryName: String,
  val iso3166: String
)
