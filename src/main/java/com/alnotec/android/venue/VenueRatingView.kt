/*
 * Shows a venue's price level and up to two rater scores. The price bar takes priceRange. Its
 * accessibility text is the number followed by the third string of the rating array when
 * priceRange is 1, and the fourth string otherwise. The first rater in the detail's rater list
 * fills the first rating row and the second rater fills the other; each row is hidden when its
 * rater is missing.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView

class VenueRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_venue_rating, this)
    }

    fun bind(it: VenuePresentation) {
        val venue = it.venue.venue
        val venueDetail = it.venue.detail
        findViewById<RatingBar>(R.id.pricingRangeRating).rating = venue.priceRange.toFloat()
        val ratingBarDescriptions =
            resources.getStringArray(R.array.accessibility_detail_ratingbar_resy)

        // For example, priceRange 1 gives "1 " plus entry [2] and priceRange 3 gives "3 " plus
        // entry [3]; the array needs at least four entries.
        if (venue.priceRange == 1) {
            findViewById<RatingBar>(R.id.pricingRangeRating).contentDescription =
                String.format(
                    "%s%s",
                    venue.priceRange.toString(),
                    " " + ratingBarDescriptions[2]
                )
        } else {
            findViewById<RatingBar>(R.id.pricingRangeRating).contentDescription =
                String.format(
                    "%s%s",
                    venue.priceRange.toString(), " " + ratingBarDescriptions[3]
                )
        }

        // Preset from the venue's raterScore; replaced below when a first rater exists, and hidden
        // with its row when none does.
        findViewById<RatingBar>(R.id.resyReviewRating).rating =
            it.venue.venue.raterScore.toFloat()

        val resyRater = venueDetail?.rater?.getOrNull(0)
        if (resyRater != null) {
            findViewById<RelativeLayout>(R.id.resyRatingLayout).visible()
            findViewById<RatingBar>(R.id.resyReviewRating).rating = resyRater.score.toFloat()
            findViewById<ResyTextView>(R.id.resyRaterText).text =
                resyRater.name
        } else {
            findViewById<RelativeLayout>(R.id.resyRatingLayout).gone()
        }

        // getOrNull lets a list with zero or one rater pass without throwing; a null detail or
        // rater list hides both rows.
        val externalRater = venueDetail?.rater?.getOrNull(1)

        if (externalRater != null) {
            findViewById<RelativeLayout>(R.id.reviewRatingLayout).visible()
            findViewById<RatingBar>(R.id.reviewRating).rating = externalRater.score.toFloat()
            findViewById<ResyTextView>(R.id.raterText).text =
                externalRater.name
        } else {
            findViewById<RelativeLayout>(R.id.reviewRatingLayout).gone()
        }
    }
}
