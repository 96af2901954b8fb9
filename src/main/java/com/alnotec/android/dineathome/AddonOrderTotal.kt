/*
 * Shows an order-total label and value. bind leaves the view unchanged when the presentation has
 * no config.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class AddonOrderTotal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_order_total, this)
    }

    fun bind(addonPresentation: AddonPresentation) {
        with(addonPresentation.config ?: return) {
            with(findViewById<TextView>(R.id.name)) {
                setText(R.string.order_total)
            }
            with(findViewById<TextView>(R.id.value)) {
                // The value sums every charge before formatting. For example, fees 1, service_fees
                // 2, taxes 3, subtotal 10 and gratuity 4 give 20.
                text = addonPresentation.venue
                    .formatCurrency(fees + service_fees + taxes + subtotal + gratuity)
            }
        }
    }
}
