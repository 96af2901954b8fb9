package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.visible

class VenueReservationsPickupsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_venue_reservations, this)
        // Slots are made visible once at inflation; bind only passes data down.
        findViewById<VenueSlotsView>(R.id.venueSlots).visible()
    }

    fun bind(data: VenuePresentation) {
        findViewById<VenueSlotsView>(R.id.venueSlots).bind(data)
    }
}
