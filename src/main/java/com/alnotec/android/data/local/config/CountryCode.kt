/*
 * Pairs a numeric country code with a country name and ISO 3166 string, none nullable.
 */
package com.alnotec.android.data.local.config

data class CountryCode(
    val code: Int,
    val countryName: String,
    val iso3166: String
)
