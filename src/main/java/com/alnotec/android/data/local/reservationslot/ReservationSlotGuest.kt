/*
 * Holds one guest of a reservation slot: names, contact, tokens, payment and receipt details, and
 * a status; every field may be null.
 */
package com.alnotec.android.data.local.reservationslot

data class ReservationSlotGuest(
    val contact: String?,
    val firstName: String?,
    val guestOfToken: String?,
    val label: String?,
    val lastName: String?,
    val payIsEnabled: Boolean?,
    val payDisplay: String?,
    val payType: String?,
    val payGratuity: String?,
    val receiptAmount: String?,
    val receiptGratuity: String?,
    val receiptRawAmount: Float?,
    val receiptRawGratuity: Float?,
    val status: String?,
    val token: String?,
    val type: String?
) {
    /**
     * Known values for status, which the class itself does not enforce.
     */
    companion object {
        const val STATUS_CONFIRMED = "confirmed"
        const val STATUS_PENDING = "pending"
    }
}
