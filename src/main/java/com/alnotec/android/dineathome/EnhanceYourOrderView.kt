/*
 * Shows a section label for an add-on, taken from its option group name when the add-on is a
 * pickup option group.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class EnhanceYourOrderView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_enhance_your_order, this)
    }

    fun bind(add: AddonPresentation) {
        // Any other type clears the label; a pickup group without an option group throws.
        val name = when(add.type) {
            AddonType.PICKUP_OPTION_GROUP -> add.optionGroup!!.name
            else -> ""
        }
        findViewById<TextView>(R.id.label).text = name
    }
}
