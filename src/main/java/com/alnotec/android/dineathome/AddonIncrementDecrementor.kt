/*
 * A quantity stepper that shows an AddOn's quantity and changes that same object when a button is
 * tapped. The click handlers set in init read the addOn field, so taps before the first bind do
 * nothing. After each change, the view rebinds and then calls addonListener.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import kotlin.math.max
import kotlin.math.min

class AddonIncrementDecrementor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_addon_increment_decrementor, this)
        findViewById<FrameLayout>(R.id.remove).setOnClickListener {
            addOn?.let {
                // This clamps at zero, so a quantity of 0 stays 0 and the listener is still
                // called.
                it.quantity = max(0, it.quantity-1)
                bind(it)
                addonListener(it)
            }
        }
        findViewById<FrameLayout>(R.id.add).setOnClickListener {
            addOn?.let {
                // This caps at maxQuantity; with maxQuantity 3, a quantity of 3 stays 3.
                it.quantity = min(it.maxQuantity, it.quantity+1)
                bind(it)
                addonListener(it)
            }
        }
    }

    var addOn: AddOn? = null
    var addonListener: (AddOn) -> Unit = {}

    /**
     * The AddOn is kept by reference, so stepper taps change the caller's object.
     */
    fun bind(addon: AddOn) {
        findViewById<TextView>(R.id.tv).text = addon.quantity.toString()

        addOn = addon

        // Add is enabled by canIncrement, which is separate from the maxQuantity clamp in the
        // click handler.
        findViewById<FrameLayout>(R.id.add).isEnabled = addon.canIncrement
        findViewById<FrameLayout>(R.id.remove).isEnabled = addon.quantity > 0
    }
}
