/*
 * ConstraintLayout that inflates view_payment_method when constructed; bind must run after that,
 * since it writes to an inflated view.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.models.PaymentMethodModel
import kotlinx.android.synthetic.main.view_payment_method.view.*

class PaymentMethodView(context: Context, attrs: AttributeSet? = null):
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_payment_method, this)
    }

    fun bind(payment: PaymentMethodModel) {
        // Formats the card_ends_in string resource with payment.display and sets the result on the
        // paymentMethod view.
        paymentMethod.text = resources.getString(R.string.card_ends_in, payment.display)
    }
}
