/*
 * Shows a venue's street address under its name in one detail row, and opens the venue's geo URI
 * with a view intent when that row is tapped. The address string is built by VenueUtil from the
 * location's fields, and bind can be called again to refresh the row.
 */
package com.alnotec.android.venue

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.events.geoUri
import com.alnotec.android.utils.VenueUtil
import com.alnotec.android.widgets.RestaurantDetailItemView

class VenueAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_venue_address, this)
    }

    fun bind(presentation: VenuePresentation) {
        // Without detail the method returns before touching any view, so the row keeps whatever an
        // earlier bind set.
        val detail = presentation.venue.detail ?: return

        with(detail.location) {
            val fullAddress = VenueUtil.formatAddress(
                null,
                address1,
                address2,
                locality,
                region,
                postalCode,
                null,
                null
            )

            findViewById<RestaurantDetailItemView>(R.id.venueAddress).apply {
                setHeader(detail.name)
                setContent(fullAddress, false)
                setOnClickListener {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, presentation.venue.venue.geoUri)
                    )
                }
            }
        }
    }

}
