/*
 * Gson target for a reservation's location. SerializedName maps the snake_case address,
 * cross-street, postal-code and time-zone keys, and unannotated keys must match property names
 * exactly.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

/**
 * Coordinates parse as Double, while postal code and time zone stay strings. Every field is
 * nullable, so partial locations still parse.
 */
data class ReservationsLocationRaw(
    @SerializedName(value = "address_1") val address1: String?,
    @SerializedName(value = "address_2") val address2: String?,
    @SerializedName(value = "cross_street_1") val crossStreet1: String?,
    @SerializedName(value = "cross_street_2") val crossStreet2: String?,
    val latitude: Double?,
    val locality: String?,
    val longitude: Double?,
    val neighborhood: String?,
    @SerializedName(value = "postal_code") val postalCode: String?,
    val region: String?,
    @SerializedName(value = "time_zone") val timeZone: String?,
    val code: String?
)
