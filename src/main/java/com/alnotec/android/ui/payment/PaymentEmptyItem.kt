package com.alnotec.android.ui.payment

/**
 * EMPTY_PAYMENT falls to the adapter's else branch, the empty-credit layout.
 */
class PaymentEmptyItem : PaymentListItem(TYPE.EMPTY_PAYMENT)
