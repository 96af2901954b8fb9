/*
 * Template settings holding a single nullable type string.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsTemplateSettingsRaw(
    val type: String?
)
