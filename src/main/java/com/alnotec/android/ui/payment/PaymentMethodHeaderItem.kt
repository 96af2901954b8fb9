/*
 * Row of type PAYMENT_HEADER; it holds no data beyond its type code.
 */
package com.alnotec.android.ui.payment

class PaymentMethodHeaderItem: PaymentListItem (TYPE.PAYMENT_HEADER) {
}
