/*
 * Fills the tagline row from the venue's "need_to_know" content entry, using its title as the
 * header, its icon URL as the image and its body as the text.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.RestaurantDetailItemView

class VenueNeedToKnowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_venue_tagline, this)
    }

    fun bind(it: VenueViewData) {
        // A missing entry sets header, image and content to empty strings; the row is not hidden.
        val needToKnow = it.venue.content["need_to_know"]
        findViewById<RestaurantDetailItemView>(R.id.tagline).setHeader(needToKnow?.title ?: "")
        findViewById<RestaurantDetailItemView>(R.id.tagline).setImage(needToKnow?.icon?.url ?: "")
        findViewById<RestaurantDetailItemView>(R.id.tagline).setContent(
            needToKnow?.body ?: ""
        )
    }
}
