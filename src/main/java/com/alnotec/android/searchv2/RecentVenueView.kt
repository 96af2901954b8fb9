/*
 * Shows one venue as a clickable row. `bind` fills the name, first image, rating, a review-count
 * line and neighborhood from a SearchVenueV4. It also stores the venue and callback, so the
 * listener set in init can hand that venue back. A tap before any `bind` does nothing because
 * `venue` is still null.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.alnotec.android.R
import com.alnotec.android.data.remote.SearchVenueV4

class RecentVenueView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    var onClick: (SearchVenueV4) -> Unit = {}
        set(value) {
            field = value
        }
    var venue: SearchVenueV4? = null

    init {
        inflate(context, R.layout.view_search_venue, this)
        this.setOnClickListener {
            // The venue is read at click time, so the callback gets whichever venue was bound
            // last.
            venue?.let { onClick(it) }
        }
    }

    fun bind(venue: SearchVenueV4, onClick: (SearchVenueV4) -> Unit) {
        this.onClick = onClick
        this.venue = venue

        findViewById<TextView>(R.id.venueName).text = venue.name
        // With no images, Glide's pending load is cleared and the drawable removed, so a reused
        // row does not keep the previous venue's picture.
        venue.images?.firstOrNull()?.let {
            Glide.with(this.findViewById<ImageView>(R.id.image))
                .load(it)
                .centerCrop()
                .into(this.findViewById<ImageView>(R.id.image))
        } ?: run {
            Glide.with(this.findViewById<ImageView>(R.id.image))
                .clear(this.findViewById<ImageView>(R.id.image))
            this.findViewById<ImageView>(R.id.image).setImageDrawable(null)
        }
        findViewById<TextView>(R.id.list_item_venue_rating_number).text =
            String.format("%.01f", venue.rating.average)
        findViewById<TextView>(R.id.venueDescription).text =
            "(" + venue.rating.count + ") " + resources.getString(R.string.bullet) + " " + (venue.cuisine?.firstOrNull()?.let {
                resources.getString(
                    R.string.cuisine_bullet_price,
                    it, venue.priceRangeStr
                )
            } ?: venue.priceRangeStr)
        findViewById<TextView>(R.id.venueLocation).text = venue.neighborhood
    }
}
