/*
 * Row of type CREDIT_HEADER; it holds no data beyond its type code.
 */
package com.alnotec.android.ui.payment

class VenueCreditHeaderItem: PaymentListItem(TYPE.CREDIT_HEADER) {
}
