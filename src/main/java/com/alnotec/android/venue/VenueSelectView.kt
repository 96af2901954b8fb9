/*
 * Only inflates the venue select layout; it has no state, binding or listeners of its own.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class VenueSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_venue_select, this)
    }
}
