/*
 * Renders one order row from an AddonPresentation. A pickup option within its group is shown in
 * grey with its looked-up quantity and price. Otherwise the dine-at-home booking is shown in
 * white, using per-person pricing when an event wrapper exists. Child views come from the same
 * layout as AddOnOrderRow.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R

class AddOnOrderRow2(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_add_on_order_row, this)
    }

    /**
     * Kotlin runs initializers in declaration order, so the views inflated in init already exist
     * here.
     */
    val items = listOf<TextView>(
        findViewById(R.id.quantity),
        findViewById(R.id.name),
        findViewById(R.id.cost),
    )

    fun bind(addOn: AddonPresentation) {
        val pickupOption = addOn.pickupOption
        val optionGroup = addOn.optionGroup
        if (pickupOption != null && optionGroup != null) {
            // quantities must be non-null whenever both option and group are set, or the !!
            // throws.
            val q = addOn.quantities!!.quantity(optionGroup, pickupOption)

            findViewById<TextView>(R.id.quantity).text = q.toString()
            findViewById<TextView>(R.id.name).text = pickupOption.name
            // For example, price 4.0 and q 3 format as 12.0.
            findViewById<TextView>(R.id.cost).text = addOn.venue.formatCurrency(pickupOption.price * q)

            // Included options replace that cost with a dash.
            if (pickupOption.price_included) {
                findViewById<TextView>(R.id.cost).text = "—"
            }

            items.forEach {
                it.setTextColor(ResourcesCompat.getColor(resources, R.color.disabled_gray, null))
            }
        } else {
            val eventWrapper = addOn.dineAtHome.eventWrapper
            if (eventWrapper != null) {

                findViewById<TextView>(R.id.quantity).text = addOn.dineAtHome.people.toString()
                findViewById<TextView>(R.id.name).text = eventWrapper.eventSlot.config.type
                // Per-person rate times head count, e.g. 25.0 × 4 = 100.0.
                findViewById<TextView>(R.id.cost).text = addOn.venue.formatCurrency(
                    addOn.dineAtHome.perPerson * addOn.dineAtHome.people
                )
            } else {

                findViewById<TextView>(R.id.quantity).text = addOn.dineAtHome.people.toString()
                findViewById<TextView>(R.id.name).text = addOn.dineAtHome.name
                findViewById<TextView>(R.id.cost).text = addOn.venue.formatCurrency(addOn.dineAtHome.cost)
            }

            // Setting white here undoes the grey from the option branch if the same row is bound
            // again.
            items.forEach {
                it.setTextColor(Color.WHITE)
            }
        }
    }
}
