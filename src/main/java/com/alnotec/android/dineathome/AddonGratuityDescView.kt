/*
 * Only inflates the gratuity description layout into itself; it has no binding, so all content
 * comes from the layout resource.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class AddonGratuityDescView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.addon_gratuity_view_desc, this)
    }
}
