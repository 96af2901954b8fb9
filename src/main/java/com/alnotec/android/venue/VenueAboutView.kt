/*
 * Shows the venue's "about" content entry as a tagline with a header and a body.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import kotlinx.android.synthetic.main.view_venue_tagline.view.*

class VenueAboutView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_venue_tagline, this)
    }


    fun bind(it: VenueViewData) {
        // let also runs when the key is absent, so a missing entry gives a null header and an
        // empty body.
        it.venue.content["about"].let { content ->
            tagline.setHeader(content?.title)
            tagline.setContent(content?.body ?: "")
        }

    }
}
