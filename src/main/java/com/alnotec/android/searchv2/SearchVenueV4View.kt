/*
 * A clickable search result row that inflates view_search_venue into itself and shows a venue's
 * image, name, neighborhood, rating and summary line. bind stores the venue and the listener, and
 * the click handler set up in init reads both on every tap, so taps before the first bind do
 * nothing and taps after a rebind report the newest venue.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.alnotec.android.R
import com.alnotec.android.data.remote.SearchVenueV4
import kotlinx.android.synthetic.main.view_search_venue.view.*

class SearchVenueV4View constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    var venueV4: SearchVenueV4? = null
    var onClickListener: (SearchVenueV4) -> Unit = {}

    init {
        inflate(context, R.layout.view_search_venue, this)
        setOnClickListener { venueV4?.let { onClickListener.invoke(it) } }
    }

    fun bind(venueV4: SearchVenueV4, previousVenue: SearchVenueV4?, listener: (SearchVenueV4) -> Unit) {
        this.venueV4 = venueV4
        this.onClickListener = listener

        // With no image, the pending Glide load is cleared and the view blanked, so a recycled row
        // never keeps an earlier venue's picture.
        venueV4.images?.firstOrNull()?.let {
            Glide
                    .with(image)
                    .load(it)
                    .centerCrop()
                    .into(image)
        } ?: run { Glide.with(image).clear(image); image.setImageDrawable(null) }

        venueName.text = venueV4.name

        venueLocation.text = venueV4.neighborhood

        // Shows one decimal place, so an average of 4.67 appears as 4.7.
        list_item_venue_rating_number.text = String.format("%.01f", venueV4.rating.average)

        // The first cuisine, when present, is merged with the price range through
        // cuisine_bullet_price; otherwise only the price range follows the bullet.
        venueDescription.text = "(${venueV4.rating.count}) " +
                "${resources.getString(R.string.bullet)} " +
                (venueV4.cuisine?.firstOrNull()
                        ?.let { resources.getString(R.string.cuisine_bullet_price, it, venueV4.priceRangeStr) }
                        ?: venueV4.priceRangeStr)

        if (previousVenue != null && previousVenue.location.name != venueV4.name) {
        }
    }
}
