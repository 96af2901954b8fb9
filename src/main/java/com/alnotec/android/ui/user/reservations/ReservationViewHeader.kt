/*
 * Shows one reservation's venue name, date, time and guest count in a header view, and reports
 * button taps to a listener. Callers pass a ReservationSlot to setVenueInfo, which fills the text
 * views and wires the two buttons. A tap is then forwarded as OPTION_DETAIL or
 * OPTION_CHANGE_CANCEL to whatever ViewHeaderListener is stored at that moment.
 */
package com.alnotec.android.ui.user.reservations

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.ui.resybottomsheet.ViewHeader
import com.alnotec.android.ui.resybottomsheet.ViewHeaderListener
import com.alnotec.android.utils.expandTouchArea
import com.alnotec.android.widgets.ResyTextView
import org.joda.time.format.DateTimeFormat

class ReservationViewHeader : ConstraintLayout, ViewHeader {


    /**
     * These are the codes passed to onViewHeaderInteraction: 0 for the details button and 1 for
     * change/cancel.
     */
    companion object {
        const val OPTION_DETAIL = 0
        const val OPTION_CHANGE_CANCEL = 1
    }

    /**
     * This stays null until setViewHeaderListener is called; while it is null, taps do nothing.
     */
    private var viewHeaderListener: ViewHeaderListener? = null

    /**
     * Each constructor inflates view_header_reservation with this layout as its parent and widens
     * the change/cancel button's touch area.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_header_reservation, this, true)
        findViewById<ResyTextView>(R.id.viewHeaderReservationChangeCancelButton).expandTouchArea()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)  {
        LayoutInflater.from(context).inflate(R.layout.view_header_reservation, this, true)
        findViewById<ResyTextView>(R.id.viewHeaderReservationChangeCancelButton).expandTouchArea()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)  {
        LayoutInflater.from(context).inflate(R.layout.view_header_reservation, this, true)
        findViewById<ResyTextView>(R.id.viewHeaderReservationChangeCancelButton).expandTouchArea()
    }

    override fun setViewHeaderListener(viewHeaderListener: ViewHeaderListener?) {
        this.viewHeaderListener = viewHeaderListener
    }

    override fun getView(): View = this

    fun setVenueInfo(reservationSlot: ReservationSlot) {
        findViewById<ResyTextView>(R.id.viewHeaderReservationVenueName).text = reservationSlot.venue?.name

        // Formats the medium date and the short time through the user_reservation_time_joiner
        // pattern.
        findViewById<ResyTextView>(R.id.viewHeaderReservationDetail).text = String.format(
                context.getString(R.string.user_reservation_time_joiner),
                reservationSlot.whenReservation?.toString(DateTimeFormat.mediumDate()),
                reservationSlot.whenReservation?.toString(DateTimeFormat.shortTime())
        )

        // Event reservations use the tickets plural and others the guest plural; when numSeats is
        // null, the plural form is chosen as if it were 2.
        findViewById<ResyTextView>(R.id.viewHeaderReservationGuestInfo).text = String.format(
                context.resources.getQuantityString(
                        if(reservationSlot.event == null) R.plurals.user_reservation_guest_information else R.plurals.user_reservation_tickets,
                        reservationSlot.numSeats ?: 2
                ),
                reservationSlot.numSeats,
                reservationSlot.type
        )

        // Calling setVenueInfo again replaces the previous click handlers.
        findViewById<ResyTextView>(R.id.viewHeaderReservationDetailsButton).setOnClickListener { viewHeaderListener?.onViewHeaderInteraction(OPTION_DETAIL) }
        findViewById<ResyTextView>(R.id.viewHeaderReservationChangeCancelButton).setOnClickListener { viewHeaderListener?.onViewHeaderInteraction(OPTION_CHANGE_CANCEL) }
    }
}
