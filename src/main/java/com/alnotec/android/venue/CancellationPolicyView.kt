/*
 * Shows a venue's cancellation policy as a labelled list inside an inflated tagline item. bind
 * does nothing when the presentation has no detail model, so the item keeps whatever it showed
 * before.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.widgets.RestaurantDetailItemView

class CancellationPolicyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.view_venue_tagline, this)
    }

    fun bind(it: VenuePresentation) {
        it.venue.resultDetailModel?.let {
            updateCancellation(it)
        }
    }

    private fun updateCancellation(it: ResultDetailModel) {
        findViewById<RestaurantDetailItemView>(R.id.tagline)
            .setHeader(resources.getString(R.string.restaurant_detail_cancellation_policy_label))
        findViewById<RestaurantDetailItemView>(R.id.tagline).setImage("")
        // A missing policy array still makes the call, with an empty list.
        findViewById<RestaurantDetailItemView>(R.id.tagline)
            .setListContent(it.cancellation?.display?.policy ?: emptyArray())
    }

}
