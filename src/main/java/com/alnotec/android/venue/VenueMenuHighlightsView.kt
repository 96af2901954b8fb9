/*
 * Shows a venue's menu highlights as a list, reusing the venueAddress row of the address layout
 * with a menu highlights header.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.RestaurantDetailItemView

class VenueMenuHighlightsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_venue_address, this)
    }

    fun bind(it: VenuePresentation) {
        findViewById<RestaurantDetailItemView>(R.id.venueAddress).setHeader(resources.getString(R.string.restaurant_detail_menu_highlights_label))
        // A missing detail model, config or menu items gives an empty array, so the list is empty
        // but the header stays.
        findViewById<RestaurantDetailItemView>(R.id.venueAddress).setListContent(it.venue.resultDetailModel?.config?.menuItems ?: emptyArray())
    }
}
