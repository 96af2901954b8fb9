/*
 * Row of type EMPTY_CREDIT; it holds no data beyond its type code.
 */
package com.alnotec.android.ui.payment

class VenueCreditEmptyItem: PaymentListItem(TYPE.EMPTY_CREDIT) {
}
