/*
 * A ConstraintLayout that only inflates the add-on divider layout into itself on construction,
 * with no other behaviour.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class AddonDividerView(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_addon_divider, this)
    }
}
