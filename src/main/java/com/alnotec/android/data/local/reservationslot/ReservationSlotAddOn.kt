/*
 * Immutable value holding one reservation slot add-on; every field may be null.
 */
package com.alnotec.android.data.local.reservationslot

data class ReservationSlotAddOn(
    val amount: Float?,
    val name: String?,
    val id: String?,
    val option: String?
)
