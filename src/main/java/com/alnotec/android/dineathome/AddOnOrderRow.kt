/*
 * Inflates a three-column order row and fills quantity, name and cost from an AddonPresentation,
 * preferring its addOn and falling back to the dine-at-home data; with neither present the views
 * keep their previous text.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class AddOnOrderRow(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {

    init {
        // This inflation must happen before bind, which finds the child views by id.
        inflate(context, R.layout.view_add_on_order_row, this)
    }

    fun bind(addOn: AddonPresentation){
        val ao = addOn.addOn
        val dah = addOn.dineAtHome.data
        when {
            ao != null -> {
                findViewById<TextView>(R.id.quantity).text = ao.quantity.toString()
                findViewById<TextView>(R.id.name).text = ao.name
                // Cost is the line total: amount 12.5 times quantity 2 gives 25.0 before currency
                // formatting.
                findViewById<TextView>(R.id.cost).text = addOn.venue.formatCurrency(ao.amount * ao.quantity)
            }
            dah != null -> {
                findViewById<TextView>(R.id.quantity).text = addOn.dineAtHome.data.people.toString()
                findViewById<TextView>(R.id.name).text = addOn.dineAtHome.data.name
                findViewById<TextView>(R.id.cost).text = addOn.venue.formatCurrency(addOn.dineAtHome.data.price.toDouble())
            }
            else -> {}
        }
    }
}
