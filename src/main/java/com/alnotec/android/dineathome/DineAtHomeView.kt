package com.alnotec.android.dineathome

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible

/**
 * One pickup menu of the venue page: its service type label (first of a run only), its name, its
 * pickup time and its checkout.
 */
class DineAtHomeView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_dine_at_home, this)
    }

    fun bind(pres: DineAtHomePres) {
        findViewById<TextView>(R.id.dineAtHomeHeader).apply {
            text = pres.header
            if (pres.header == null) gone() else visible()
        }
        findViewById<TextView>(R.id.dineAtHomeName).text = pres.name
        findViewById<TextView>(R.id.pickupTime).text = pres.slotTime
    }
}
