/*
 * Holds a venue's address parts, id and separate latitude and longitude, each nullable so any
 * absent value stays null.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueLocationRaw(
    val address_1: String?,
    val address_2: String?,
    val country: String?,
    val country_iso3166: String?,
    val cross_street_1: String?,
    val cross_street_2: String?,
    val id: Int?,
    val latitude: Double?,
    val longitude: Double?,
    val locality: String?,
    val neighborhood: String?,
    val postal_code: String?,
    val region: String?
)
