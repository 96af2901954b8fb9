/*
 * Callbacks for reserving: when the user is logged out, or with a payment method.
 */
package com.alnotec.android.events

import com.alnotec.android.models.PaymentMethodModel

interface ReserveNow {
    fun onNotLoggedIn()

    fun reserveNow(paymentMethod: PaymentMethodModel?)
}
