/*
 * Uses the same header layout and back-button wiring, filled from an AddonPresentation whose venue
 * supplies both the name text and the logo. bind writes the venue name, date, slot type, and a
 * guest count with a guest icon and plural label. It then defers the logo until the logo view has
 * been measured.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.alnotec.android.R
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.view_confirmed_header.view.*
import org.joda.time.format.DateTimeFormat

class ConfirmationHeaderView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Defaults to a no-op, so taps before assignment do nothing.
     */
    var onClose: () -> Unit = { }

    init {
        inflate(context, R.layout.view_confirmed_header, this)

        backButton.setOnClickListener {
            onClose()
        }
    }

    fun bind(dineAddonPres: AddonPresentation) {
        val venue = dineAddonPres.venue

        this.venue.text = venue.name
        date.text = DateTimeFormat.forPattern(resources.getString(R.string.addon_summary_date_format)).print(dineAddonPres.dineAtHome.dateTime)
        // selectedSlot may be null, which leaves the slot label empty.
        dineAtHome.text = dineAddonPres.dineAtHome.selectedSlot?.type
        ticketsCL.visible()
        tickets.text = dineAddonPres.dineAtHome.people.toString()
        ticketIcon.setImageResource(R.drawable.ic_guests_solid)
        // Android picks the plural form from people, so the count decides which label text is
        // shown.
        ticketsText.text = resources.getQuantityText(
            R.plurals.notify_dialog_guests_singular,
            dineAddonPres.dineAtHome.people
        )

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (venueLogo.height > 0 && venueLogo.width > 0) {
                    // Prefers a responsive image sized to the measured logo, and falls back to the
                    // venue's first plain image; if neither exists, nothing loads.
                    val image =
                            venue.responsiveImages?.images(venueLogo.width, venueLogo.height)?.firstOrNull()
                                    ?: venue.images.firstOrNull()

                    image?.let {
                        Glide.with(venueLogo)
                                .load(it)
                                .into(venueLogo)
                    }
                    // Runs only on a sized pass, so the logo is requested once per registered
                    // listener.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }

        })

    }

}
