/*
 * Carries a payment card's type and its last_4 value as non-null strings.
 */
package com.alnotec.android.data.remote.model.reservations

data class PaymentInfo(
        val card_type: String,
        val last_4: String
)
