/*
 * Add-on entry: a Float amount plus string name, id and option, all nullable.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsTemplateAddOnsRaw(
    val amount: Float?,
    val name: String?,
    val id: String?,
    val option: String?
)
