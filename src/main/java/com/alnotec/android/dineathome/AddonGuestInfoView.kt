/*
 * Shows the slot time and a count row whose wording and icon depend on whether the booking carries
 * an event wrapper.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import java.util.Locale

class AddonGuestInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_addon_guest_info, this)
    }

    fun bind(pres: DineAtHomePres) {
        findViewById<TextView>(R.id.time).text = pres.slotTime
        // With no eventWrapper, the guest plural and guests icon are used; otherwise the tickets
        // plural and ticket icon. For people = 2, the plural form for two is picked, upper-cased
        // in the default locale and trimmed. The Pair holds the drawable first and the text
        // second.
        val guests = when (pres.eventWrapper) {
            null -> resources.getQuantityString(R.plurals.notify_dialog_guest, pres.people, pres.people)
                .uppercase(Locale.getDefault()).let { R.drawable.ic_guests_solid to it.trim() }
            else -> resources.getQuantityString(R.plurals.tickets, pres.people, pres.people)
                .uppercase(Locale.getDefault()).let { R.drawable.ico_event_ticket to it.trim() }
        }
        findViewById<TextView>(R.id.guests).text = guests.second
        findViewById<ImageView>(R.id.guestIcon).setImageResource(guests.first)
    }
}
