package com.alnotec.android.ui.payment

/**
 * Type 1 falls to the adapter's else branch, the empty-credit layout.
 */
class PaymentEmptyItem : PaymentListItem(1)
