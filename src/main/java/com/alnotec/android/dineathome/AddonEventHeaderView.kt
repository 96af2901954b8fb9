/*
 * Inflates an event header layout and fills its title, date, location and per-person rows from
 * header info derived from the dine-at-home data. Call bind to populate it; hideSpoof only
 * collapses the spoof view and does not depend on bind.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.gone

class AddonEventHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_add_on_event_header, this)
    }

    fun bind(data: AddonPresentation) {
        // If headerInfo returns null, bind returns before touching any view, so every text and
        // icon keeps its previous content.
        val presentation = data.dineAtHome.headerInfo(resources) ?: return
        findViewById<TextView>(R.id.eventName).text = presentation.header
        findViewById<ImageView>(R.id.dateIcon).setImageResource(presentation.dateIcon)
        findViewById<TextView>(R.id.datetext).text = presentation.date
        findViewById<ImageView>(R.id.locationIcon).setImageResource(presentation.infoIcon)
        findViewById<TextView>(R.id.locationText).text = presentation.info
        findViewById<ImageView>(R.id.ticketIcon).setImageResource(presentation.personIcon)
        findViewById<TextView>(R.id.ticketText).text = presentation.perPerson
    }

    fun hideSpoof() {
        findViewById<View>(R.id.spoof).gone()
    }
}
