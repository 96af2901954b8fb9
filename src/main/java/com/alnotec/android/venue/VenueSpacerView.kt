/*
 * Inflates view_venue_spacer into this ConstraintLayout, used as a spacer between venue views.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class VenueSpacerView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_venue_spacer, this)
    }
}
