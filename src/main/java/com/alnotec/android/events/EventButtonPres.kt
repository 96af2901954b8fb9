/*
 * Display values for the event booking controls. Every visibility defaults to View.GONE, so each
 * control stays hidden unless it is set.
 */
package com.alnotec.android.events

import android.view.View

data class EventButtonPres(
    val recycleVis: Int = View.GONE,
    val bookNowVis: Int = View.GONE,
    val bookNowAlpha: Float = 1f,
    val bookNowText: String? = null,
    val noMoreAvailable: Int = View.GONE,
    val notEnoughTickets: Int = View.GONE,
    val notEnoughTicketsText: String? = null,
    val recyclerData: List<EventSlotPackageWrapper> = emptyList()
)
