/*
 * Inflates the confirmed-header layout into itself, sends back-button taps to onClose, and fills
 * the header from an AddonPresentation in bind. bind sets the event name, formatted date, people
 * count and slot type at once. The venue logo waits for a layout pass that gives the logo view a
 * nonzero size, because the image is picked by those pixel dimensions.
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

class ConfirmationEventHeaderView(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Defaults to a no-op, so a tap before a caller assigns it does nothing.
     */
    var onClose: () -> Unit = { }

    init {
        inflate(context, R.layout.view_confirmed_header, this)

        backButton.setOnClickListener {
            onClose()
        }

        ticketsCL.visible()

    }

    fun bind(dineAddonPres: AddonPresentation) {
        // Throws if the event wrapper is null, so callers must supply one.
        val eventWrapper = dineAddonPres.dineAtHome.eventWrapper!!
        val venue = dineAddonPres.dineAtHome.venue

        // this.venue is the text view; the local venue holds the data for the logo below.
        this.venue.text = eventWrapper.event.name
        date.text = DateTimeFormat.forPattern(resources.getString(R.string.addon_summary_date_format)).print(dineAddonPres.dineAtHome.dateTime)
        tickets.text = dineAddonPres.dineAtHome.people.toString()
        // Keep only the word after the count in the plural string
        ticketsText.text = resources.getQuantityString(R.plurals.tickets, dineAddonPres.dineAtHome.people).split(" ").getOrNull(1)
        dineAtHome.text = eventWrapper.eventSlot.config.type

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout can run before the logo is measured; zero-sized passes are skipped and
                // the listener stays registered.
                if (venueLogo.height > 0 && venueLogo.width > 0) {
                    val image =
                            venue.responsiveImages?.images(venueLogo.width, venueLogo.height)?.firstOrNull()
                                    ?: venue.images.firstOrNull()

                    image?.let {
                        Glide.with(venueLogo)
                                .load(it)
                                .into(venueLogo)
                    }
                    // Runs only after a sized pass, even when no image was found, so each listener
                    // requests the logo at most once.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }

        })

    }

}
