/*
 * Payment list row of type PAYMENT_METHOD, wrapping one payment method model.
 */
package com.alnotec.android.ui.payment

import com.alnotec.android.models.PaymentMethodModel

data class PaymentMethodItem(val paymentMethod: PaymentMethodModel): PaymentListItem(TYPE.PAYMENT_METHOD)
