/*
 * Shows one event package as a card: its name, included items, a per-person price, and either one
 * book button or a horizontal list of slots. bind stores the event, package, seat count, token and
 * listener, then builds an EventButtonPres holding the visibility, text and alpha for each view
 * and applies it. Both the book button and the slot list end in the listener passed to bind. That
 * listener starts as null, so clicks do nothing until bind has run.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.invisible
import com.alnotec.android.visible
import com.alnotec.android.ui.favorite.SpaceItemDecoration
import kotlinx.android.synthetic.main.layout_event_package.view.*
import org.joda.time.LocalDate

class EventPackageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var eventPackage: EventPackage = EventPackage()
    var event: Event = Event()
    var numSeats = 0
    var bookToken: String? = null
    private var onBookEvent : OnBookEventPackage? = null
    /**
     * Stable forwarder: the slot adapter is built once, before any bind, so it gets this object,
     * which calls whatever listener the latest bind stored.
     */
    var onBookEventInternal = object : OnBookEventPackage {
        override fun onBookEventPackage(eventSlotPackageWrapper: EventSlotPackageWrapper) {
            onBookEvent?.onBookEventPackage(eventSlotPackageWrapper)
        }
    }

    /**
     * Must stay below onBookEventInternal, because property initializers run in textual order and
     * it would otherwise still be null here.
     */
    val slotAdapter = EventSlotAdapter(onBookEventInternal)

    fun bind(event : Event, eventPackage : EventPackage, numSeats: Int, bookToken: String?, onBookEvent : OnBookEventPackage) {
        this.eventPackage = eventPackage
        this.event = event
        this.onBookEvent = onBookEvent
        this.numSeats = numSeats
        this.bookToken = bookToken
        // Clears rows from an earlier bind so rebinding the same view does not stack duplicates.
        whatsIncluded.removeAllViews()

        eventName.text = eventPackage.name

        eventPackage.whatsIncluded.forEach {
            whatsIncluded.addView(WhatsIncludedView(context).apply {
                bind(it)
            })
        }

        // Three branches: sold out, general admission, or slot-based events, which show the
        // horizontal slot list instead of the button.
        val pres : EventButtonPres = if (eventPackage.soldOut) {
            EventButtonPres(bookNowVis = View.VISIBLE, bookNowAlpha = 0.3f, bookNowText = resources.getString(R.string.event_package_sold_out))
        } else if (event.eventType == EventType.GENERAL_ADMISSION) {
            // General-admission packages are expected to carry a remaining quantity; a null one
            // throws here.
            val remaining = eventPackage.generalAdmission.quantity?.remaining!!
            // Tickets can no longer be bought once the event date has passed
            if (LocalDate.now() > event.date) {
                EventButtonPres(bookNowVis = View.INVISIBLE, notEnoughTickets = View.VISIBLE, notEnoughTicketsText = resources.getString(R.string.event_package_sale_has_ended))
            }
            else if (remaining < numSeats) {
                // Example: 2 remaining and numSeats 4 hides the button and shows the not-enough
                // message built from the plural form for 2, lower-cased as a whole.
                EventButtonPres(bookNowVis = View.INVISIBLE, notEnoughTickets = View.VISIBLE, notEnoughTicketsText = resources.getString(R.string.event_package_not_enough, resources.getQuantityString(R.plurals.tickets, remaining, remaining)).toLowerCase())
            }
            else {
                EventButtonPres(bookNowVis = View.VISIBLE, bookNowText = resources.getString(R.string.event_package_book_now))
            }
        }
        else {
            // One wrapper per slot, each carrying the same event, seat count, package and token.
            EventButtonPres(recycleVis = View.VISIBLE, recyclerData = eventPackage.slots.map { EventSlotPackageWrapper(event, numSeats, eventPackage, it, bookToken) })
        }

        recyclerView.visibility = pres.recycleVis
        bookNow.visibility = pres.bookNowVis
        bookNow.text = pres.bookNowText
        ticketsLeft.text = pres.notEnoughTicketsText
        ticketsLeft.visibility = pres.notEnoughTickets
        bookNow.alpha = pres.bookNowAlpha
        // Enabled only when the chosen alpha is exactly 1f, so the dimmed 0.3f sold-out button
        // stays visible but cannot be clicked.
        bookNow.isEnabled = pres.bookNowAlpha == 1f

        // A missing payment or base counts as 0.0, which hides the per-person price.
        if( (eventPackage.payment?.base?.toDouble() ?: 0.0) == 0.0 ) {
            perPerson.text = ""
            perPerson.invisible()
        }
        else {
            perPerson.visible()
            perPerson.text = resources.getString(R.string.event_package_per_person, eventPackage.format(event))
        }


        // Runs on every branch, so a bind that shows the button also replaces the slots left by an
        // earlier bind.
        slotAdapter.submitList(pres.recyclerData)
    }
    /**
     * Runs after the property initializers above, so slotAdapter already exists when it is
     * attached here.
     */
    init {
        inflate(context, R.layout.layout_event_package, this)
        recyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        recyclerView.adapter = slotAdapter
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                top = resources.getDimension(R.dimen.spacing_8dp),
                bottom = resources.getDimension(R.dimen.spacing_8dp)
            )
        )

        bookNow.setOnClickListener {
            // Reads the fields at click time, so it books the first slot of the latest bind; a
            // package with no slots makes the click do nothing.
            onBookEvent?.onBookEventPackage(EventSlotPackageWrapper(event, numSeats, eventPackage, eventPackage.slots.firstOrNull() ?: return@setOnClickListener, bookToken))
        }

        // Turning off clipping lets children draw beyond this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }
}
