/*
 * Base for payment list rows. itemType holds one of the TYPE codes, which are distinct view-type
 * integers.
 */
package com.alnotec.android.ui.payment

abstract class PaymentListItem(val itemType: Int) {
    class TYPE {
        companion object {
            const val PAYMENT_HEADER = 0
            const val EMPTY_PAYMENT = 1
            const val PAYMENT_METHOD = 2
            const val CREDIT_HEADER = 3
            const val VENUE_CREDIT = 5
            const val EMPTY_CREDIT = 4
        }
    }
}
