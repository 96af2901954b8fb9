/*
 * Inflates the tagline layout into this ConstraintLayout once, at construction, and bind then
 * copies a venue's tagline body into the tagline item view.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.RestaurantDetailItemView

class VenueTaglineView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_venue_tagline, this)
    }

    /**
     * A missing "tagline" entry or a null body shows empty text.
     */
    fun bind(it: VenueViewData) {
        // The child is looked up on every call, which relies on init having already inflated the
        // layout.
        findViewById<RestaurantDetailItemView>(R.id.tagline)
            .setContent(it.venue.content["tagline"]?.body ?: "")
    }
}
