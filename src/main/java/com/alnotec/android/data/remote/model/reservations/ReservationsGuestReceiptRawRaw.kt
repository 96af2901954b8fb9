/*
 * Float form of a guest receipt's amount and gratuity.
 */
package com.alnotec.android.data.remote.model.reservations

/**
 * Nullable, so absent or null JSON numbers parse as null.
 */
data class ReservationsGuestReceiptRawRaw(
    val amount: Float?,
    val gratuity: Float?
)
