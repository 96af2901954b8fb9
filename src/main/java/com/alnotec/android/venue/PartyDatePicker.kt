/*
 * Combines a seats dropdown, a horizontal list of party sizes and a date dropdown. Clicking the
 * seats dropdown opens it, closes the date dropdown and slides the list into view. Choosing a size
 * reports it through onPartySize, closes the dropdown and slides the list away. Clicking the date
 * dropdown only calls onDay. bind refreshes both labels and rebuilds the options, so the
 * highlighted size follows the data passed to bind rather than the tap itself.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.alnotec.android.R
import com.alnotec.android.utils.DateFormatUtil
import com.alnotec.android.widgets.ResyDropDownView

class PartyDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val participantsAdapter = ParticipantsAdapter()

    var onPartySize: (Int) -> Unit = {}
    var onDay: () -> Unit = {}

    init {
        inflate(context, R.layout.view_party_date_picker, this)
        participantsAdapter.onParticipantsClicked = { partySize ->
            onPartySize(partySize)
            findViewById<ResyDropDownView>(R.id.participants).isOpen(false)
            TransitionManager.beginDelayedTransition((findViewById<ResyDropDownView>(R.id.participants)).parent as ViewGroup, Slide(Gravity.TOP).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        super.onTransitionEnd(transition)
                        // The list is set INVISIBLE right after the transition begins, so it keeps
                        // its space while the slide animates it out. Only when the slide ends is
                        // it collapsed to GONE.
                        findViewById<RecyclerView>(R.id.participantRecyclerview).visibility = View.GONE
                    }
                })
            })
            findViewById<RecyclerView>(R.id.participantRecyclerview).visibility = View.INVISIBLE
        }
        findViewById<ResyDropDownView>(R.id.participants).setOnClickListener {
            findViewById<ResyDropDownView>(R.id.participants).isOpen(true)
            findViewById<ResyDropDownView>(R.id.date).isOpen(false)
            // The transition is started before the visibility change so that the slide animates
            // the list in from the top.
            TransitionManager.beginDelayedTransition((findViewById<ResyDropDownView>(R.id.participants)).parent as ViewGroup, Slide(Gravity.TOP).apply {
                interpolator = AccelerateDecelerateInterpolator()
            })
            findViewById<RecyclerView>(R.id.participantRecyclerview).visibility = View.VISIBLE
        }
        findViewById<ResyDropDownView>(R.id.date).setOnClickListener {
            onDay()
        }
        findViewById<RecyclerView>(R.id.participantRecyclerview).adapter = participantsAdapter
        findViewById<RecyclerView>(R.id.participantRecyclerview).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun bind(venueViewData: VenueViewData) {
        findViewById<ResyDropDownView>(R.id.participants).text = resources.getString(R.string.toolbar_seats_text) + " " + venueViewData.participants.toString()
        findViewById<ResyDropDownView>(R.id.date).text = DateFormatUtil.getDayFromDateTime(context, venueViewData.day)
        // Without a config the range defaults to 1..20. For example, min 2 and max 4 with 3
        // participants yields (2,false), (3,true) and (4,false).
        val min = venueViewData.config?.minPartySize ?: 1
        val max = venueViewData.config?.maxPartySize ?: 20
        participantsAdapter.submitList((min..max).map { it to (it == venueViewData.participants) })
    }
}
