/*
 * Wraps a single nullable integer id parsed from JSON.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsVenueIdRaw(
    val id: Int?
)
