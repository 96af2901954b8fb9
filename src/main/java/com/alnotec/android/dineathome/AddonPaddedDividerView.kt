/*
 * Only inflates the padded divider layout into itself; it holds no state and has no bind method.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class AddonPaddedDividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_addon_divider_padded, this)
    }
}
