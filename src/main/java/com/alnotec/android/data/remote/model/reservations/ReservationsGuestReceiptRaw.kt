/*
 * Receipt data for one guest, with amount and gratuity kept as strings.
 */
package com.alnotec.android.data.remote.model.reservations

/**
 * The nested raw object carries Float fields with the same names.
 */
data class ReservationsGuestReceiptRaw(
    val amount: String?,
    val gratuity: String?,
    val raw: ReservationsGuestReceiptRawRaw?
)
