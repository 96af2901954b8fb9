/*
 * Inflates an instructions header and fills its text from an addon's config, picking the pickup or
 * general need-to-know body by addon type.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alnotec.android.R

class InstructionsHeaderView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_instructions_header, this)
    }

    fun bind(dineAddonPres: AddonPresentation) {
        // Other types, or a missing body, give an empty string. config is asserted non-null only
        // for the two need-to-know types.
        val text: String = when (dineAddonPres.type) {
            AddonType.PICKUP_NEED_TO_KNOW -> dineAddonPres.config!!.pickupNeedToKnow?.body
            AddonType.NEED_TO_KNOW -> dineAddonPres.config!!.needToKnow?.body
            else -> ""
        } ?: ""

        findViewById<TextView>(R.id.instructions).apply {
            setText(text)
        }
    }
}
