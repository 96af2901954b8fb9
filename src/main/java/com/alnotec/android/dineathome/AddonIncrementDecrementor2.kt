/*
 * Shows a quantity counter for one add-on option, with remove and add buttons. Each click changes
 * the shared quantities object for the add-on's group and option. It then calls bind again to
 * refresh the count and button states, and finally passes the add-on to addonListener.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class AddonIncrementDecrementor2(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_addon_increment_decrementor, this)
        // Does nothing unless bind has stored an add-on whose group, option and quantities are all
        // non-null. It re-binds before notifying, so the listener sees the updated count.
        findViewById<FrameLayout>(R.id.remove).setOnClickListener { addOn?.let {
            val group = it.optionGroup ?: return@let
            val option = it.pickupOption ?: return@let
            val quantity = it.quantities ?: return@let
            quantity.decrease(group, option)

            bind(it)
            addonListener(it)
        } }
        findViewById<FrameLayout>(R.id.add).setOnClickListener { addOn?.let {
            val group = it.optionGroup ?: return@let
            val option = it.pickupOption ?: return@let
            val quantity = it.quantities ?: return@let
            quantity.increase(group, option)

            bind(it)
            addonListener(it)
        } }
    }

    /**
     * Set only by bind, after its null checks pass, so clicks act on the last add-on fully shown.
     */
    var addOn: AddonPresentation? = null
    var addonListener: (AddonPresentation) -> Unit = { _ -> }

    fun bind(addon: AddonPresentation) {
        val group = addon.optionGroup ?: return
        val option = addon.pickupOption ?: return
        val quantity = addon.quantities ?: return
        val numAdded = quantity.quantity(group, option)
        findViewById<TextView>(R.id.tv).text = numAdded.toString()
        addOn = addon

        // Add is enabled per canIncrement, which is given the dine-at-home people as participants;
        // remove follows hasAddedOne.
        val canAddMore = quantity.canIncrement(
            participants = addon.dineAtHome.people,
            optionGroup = group,
            option = option
        )
        findViewById<FrameLayout>(R.id.add).isEnabled = canAddMore
        findViewById<FrameLayout>(R.id.remove).isEnabled = quantity.hasAddedOne(group, option)
    }
}
