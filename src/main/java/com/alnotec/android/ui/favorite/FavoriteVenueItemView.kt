/*
 * A row view that shows one favorite venue's name, its neighborhood with distance, its type and
 * price, and a favorite toggle icon. bind stores the presentation and the callback, and the icon's
 * click listener reads them later, so a click before the first bind does nothing. A click flips
 * the icon at once and reports the new state to the callback. It never writes venue.favorite, so
 * the flag stays as bound until bind runs again.
 */
package com.alnotec.android.ui.favorite

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.alnotec.android.R
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue
import com.alnotec.android.data.local.reservationvenue.priceAsStr
import com.alnotec.android.widgets.ResyTextView

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class FavoriteVenueItemView constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    var presentation: FavoriteVenuePresentation? = null
    var onFavorited: FavoriteVenueItemView.OnFavorited? = null

    init {
        View.inflate(context, R.layout.layout_item_favorite_venue, this)

        findViewById<FavoriteImageView>(R.id.itemFavoriteVenueIcon).setOnClickListener {
            // When venue.favorite is null the click is ignored, even though bind shows such a
            // venue as unselected.
            presentation?.venue?.let { venue ->
                venue.favorite?.let { favorite ->
                    val toFavorite = !favorite
                    findViewById<FavoriteImageView>(R.id.itemFavoriteVenueIcon).isSelected = toFavorite
                    onFavorited?.onFavorited(venue, toFavorite)
                }
            }
        }

        // Dims the location and style lines to 70% opacity once, at inflation; bind never changes
        // alpha.
        arrayOf(findViewById<ResyTextView>(R.id.favoriteVenueLocation), findViewById(R.id.favoriteVenueStyle))
            .forEach { it.alpha = 0.7f }
    }

    fun bind(favoriteVenuePresentation: FavoriteVenuePresentation, onFavorited: OnFavorited? = null) {
        this.onFavorited = onFavorited
        this.presentation = favoriteVenuePresentation
        val venue = favoriteVenuePresentation.venue
        findViewById<ResyTextView>(R.id.favoriteVenueName).text = venue.name?.toUpperCase(Locale.getDefault())
        // A null neighborhood or distance prints as the text null, e.g. "null (null)"; a distance
        // of 1.2345 shows as "(1.23)".
        findViewById<ResyTextView>(R.id.favoriteVenueLocation).text = "${venue.location?.neighborhood} (${favoriteVenuePresentation.distance?.round(2)})"

        val bullet = resources.getString(R.string.bullet)
        val priceChar = resources.getString(R.string.price_indicator)

        findViewById<ResyTextView>(R.id.favoriteVenueStyle).text = "${venue.type}$bullet${venue.priceAsStr(priceChar)}"
        // A null favorite flag is shown as not selected.
        findViewById<FavoriteImageView>(R.id.itemFavoriteVenueIcon).isSelected = venue.favorite ?: false
    }

    interface OnFavorited {
        fun onFavorited(venue: DatabaseVenue, favorite: Boolean)
    }
}

/**
 * Rounds the float's decimal string, not its binary value, with banker's rounding: 2.345 becomes
 * 2.34 and 2.355 becomes 2.36, then converts back to Float.
 */
fun Float.round(places: Int) = BigDecimal(this.toString()).setScale(places, RoundingMode.HALF_EVEN).toFloat()
