/*
 * Inflates a single RestaurantDetailItemView and fills its header, image and body from the venue's
 * "why_we_like_it" content entry.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.RestaurantDetailItemView

class WhyWeLikeItView(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_venue_tagline, this)
    }

    fun bind(venue: VenueViewData) {
        val why = venue.venue.content["why_we_like_it"]
        // A missing entry or field becomes an empty string, so bind sets blank values rather than
        // skipping the view.
        val title = why?.title ?: ""

        findViewById<RestaurantDetailItemView>(R.id.tagline).setHeader(title)
        val imageUrl = why?.icon?.url ?: ""

        findViewById<RestaurantDetailItemView>(R.id.tagline).setImage(imageUrl)
        val content = why?.body ?: ""

        findViewById<RestaurantDetailItemView>(R.id.tagline).setContent(content)
    }
}
