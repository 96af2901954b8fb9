/*
 * Fills the venue header with the name, rating, review count, type, price level and neighborhood,
 * and wires up the favorite and share buttons. The view model is taken from the hosting activity
 * through Koin when the view is created, so the favorite toggle reports to the same view model
 * instance the activity holds. bind reads everything from the passed VenueViewData and can be
 * called repeatedly; each call replaces the click listeners and the global layout listener.
 */
package com.alnotec.android.venue

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alnotec.android.R
import com.alnotec.android.ui.favorite.FavoriteImageView
import com.alnotec.android.widgets.ResyTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class VenueHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val viewModel: VenueViewModel

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        inflate(context, R.layout.view_venue_header, this)
        // Construction fails with a ClassCastException unless the context is a FragmentActivity.
        viewModel = (context as FragmentActivity).getViewModel()
    }

    fun bind(presentation: VenueViewData) {
        findViewById<TextView>(R.id.venueName).text = presentation.venue.name
        // Formatting uses the default locale, so a rating of 4.5 shows as 4.50, or as 4,50 where a
        // comma is the decimal separator.
        findViewById<TextView>(R.id.ratingNumber).text =
            String.format("%.2f", presentation.venue.resyRating)

        layoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val name = findViewById<TextView>(R.id.venueName)
            if (name.width <= 0) return@OnGlobalLayoutListener

            val bounds = Rect()
            val favorite = findViewById<FavoriteImageView>(R.id.favorite)
            val search = favorite.left

            val l = findViewById<TextView>(R.id.venueName).getLineBounds(0, bounds)
            val w = bounds.width()
        }
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // CharArray(n) holds n NUL characters and each one is replaced by the price string, so a
        // price range of 3 yields the indicator three times and 0 yields nothing; a negative range
        // throws.
        val bullet = resources.getString(R.string.bullet)
        val dollar = resources.getString(R.string.price_indicator)
        // The price indicator is repeated once per price range step
        val venueInfo = "(${presentation.venue.totalRatings}) $bullet ${presentation.venue.type} $bullet " + String(CharArray(presentation.venue.priceRange)).replace("\u0000", dollar)

        findViewById<TextView>(R.id.venueInfo).text = venueInfo

        findViewById<ResyTextView>(R.id.venueLocation).text = presentation.venue.neighborhood

        findViewById<FavoriteImageView>(R.id.favorite).apply {
            isSelected = presentation.venue.favorite ?: false
            // The click sends the inverse of the current selection to the view model; isSelected
            // itself is only set from bound data here.
            setOnClickListener { viewModel.onFavorite(it.isSelected.not()) }
        }

        findViewById<ImageView>(R.id.share).apply {
            setOnClickListener {
                val share = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                    putExtra(Intent.EXTRA_SUBJECT, presentation.venue.name)
                    putExtra(Intent.EXTRA_TEXT, "http://venues.example/link?venue_id=${presentation.venue.resyId}")

                }

                (context as FragmentActivity).startActivity(
                    Intent.createChooser(
                        share,
                        resources.getText(R.string.share_reservation_details_title)
                    )
                )
            }
        }
    }
}
