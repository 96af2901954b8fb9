/*
 * Shows a venue's bookable slots in a horizontal RecyclerView and highlights the slots the view
 * model reports as available. The init block inflates the layout, attaches the adapter and a
 * horizontal layout manager, gets a VenueViewModel from the hosting FragmentActivity, sends slot
 * and notify taps to it and observes its tablesAvailiable stream. bind fills the adapter from a
 * VenuePresentation and sets which of the list, the no-tables label and the large-party text are
 * visible. Each observed event calls highlightSlots, which scrolls to the first matching slot and
 * highlights the matches once they are on screen.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.arch.Consumable
import com.alnotec.android.gone
import com.alnotec.android.models.find.Slot
import com.alnotec.android.notify.SlotsToAvailableSlots
import com.alnotec.android.ui.favorite.SpaceItemDecoration
import com.alnotec.android.ui.mainview.Events
import com.alnotec.android.ui.mainview.SlotAdapter
import com.alnotec.android.ui.mainview.SlotPresentation
import com.alnotec.android.ui.mainview.SlotVenue
import com.alnotec.android.ui.mainview.SlotView
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView
import kotlinx.android.synthetic.main.view_venue_slots.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class VenueSlotsView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * Assigned in init from the activity-scoped view model, so it is shared with other users of
     * that activity.
     */
    val viewModel: VenueViewModel
    val adapter = SlotAdapter()

    fun highlightSlots(slots: List<Slot>) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Slots match when servicePeriod, numSeats and startTime all agree, so two slots equal in
        // those three fields share one key.
        val highlightMap = slots.toSet().map {
            "${it.servicePeriod}_${it.numSeats}_${it.startTime}" to it
        }.toMap()
        val itemAnimator = recyclerView.itemAnimator

        // Kept as a lambda so it can be deferred until item animations finish, after the list has
        // settled into its final positions.
        val showSlots = {
            val targetIndex = adapter.currentList.indexOfFirst { presentation ->
                (presentation.data as? SlotVenue)?.let { venue ->
                    highlightMap.containsKey("${venue.slot.servicePeriod}_${venue.slot.numSeats}_${venue.slot.startTime}")
                } ?: false
            }

            val highlight = {
                layoutManager.let {
                    val firstVisiblePosition = it.findFirstVisibleItemPosition()
                    val lastVisiblePosition = it.findLastVisibleItemPosition()

                    // Only rows currently on screen are checked, so every visible match is
                    // highlighted, not just the target.
                    for (i in firstVisiblePosition..lastVisiblePosition) {
                        val view = it.findViewByPosition(i)
                        if (view is SlotView) {
                            view.slot?.slot?.let { slot ->
                                if (highlightMap.containsKey("${slot.servicePeriod}_${slot.numSeats}_${slot.startTime}")) {
                                    view.highlight()
                                }
                            }
                        }
                    }
                }
            }
            // Highlights once scrolling stops with the target slot in view.
            val onScrollListener = object : RecyclerView.OnScrollListener() {
                // Stays registered until some idle state finds the target in view, then removes
                // itself so it highlights once.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (
                            targetIndex >= layoutManager.findFirstVisibleItemPosition()
                            &&
                            targetIndex <= layoutManager.findLastVisibleItemPosition()
                        ) {
                            highlight()
                            recyclerView.removeOnScrollListener(this)
                        }
                    }
                }
            }
            if (targetIndex != -1) {
                // Added only when a matching slot exists in the adapter's current list.
                recyclerView.addOnScrollListener(onScrollListener)
            }

            if (
                targetIndex >= layoutManager.findFirstVisibleItemPosition() &&
                targetIndex <= layoutManager.findLastVisibleItemPosition()
            ) {
                // Handles a target already on screen; the scroll listener handles one that
                // scrolling brings into view.
                highlight()
            }

            if (targetIndex != -1) {
                recyclerView.smoothScrollToPosition(targetIndex)
            }
        }

        itemAnimator?.let {
            // ItemAnimator.isRunning with a listener calls it when running animations end, or at
            // once if none are running; with no animator the lambda runs immediately.
            it.isRunning {
                showSlots()
            }
        } ?: showSlots()
    }

    fun bind(it: VenuePresentation) {
        // Events entries are dropped before submitting.
        val showSlots = SlotPresentation.from(it.venue.venue).filterNot { it.data is Events }

        adapter.submitList(showSlots)

        // Only SlotVenue entries count as slots, so a list holding other entry types still counts
        // as empty here.
        val hasSlots = showSlots.any { it.data is SlotVenue }

        if (!hasSlots) {
            recyclerView.gone()
        } else {
            recyclerView.visible()
        }

        // True only when maxPartySize is set and participants exceed it, for example a maximum of
        // 6 with 8 participants.
        val showMessage = it.venue.config?.maxPartySize?.let { maxPartySize ->
            maxPartySize < it.venue.participants
        } ?: false

        // The no-tables label and the large-party message are never both shown.
        if (!hasSlots && !showMessage) {
            findViewById<TextView>(R.id.noTables).visible()
        } else {
            findViewById<TextView>(R.id.noTables).gone()
        }

        // Sets the text when present; visibility is then settled by showMessage below, whichever
        // branch runs here.
        it.venue.config?.largeParty?.let {
            findViewById<ResyTextView>(R.id.largeParty).text = it
        } ?: run {
            findViewById<ResyTextView>(R.id.largeParty).gone()
        }

        if (showMessage) {
            findViewById<ResyTextView>(R.id.largeParty).visible()
        } else {
            findViewById<ResyTextView>(R.id.largeParty).gone()
        }
    }

    init {
        // Must come first, since the synthetic recyclerView reference needs the inflated layout.
        inflate(context, R.layout.view_venue_slots, this)

        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                end = resources.getDimension(R.dimen.spacing_8dp),
                firstStart = resources.getDimension(R.dimen.spacing_16dp),
                lastEnd = resources.getDimension(R.dimen.spacing_16dp)
            )
        )

        clipChildren = false
        clipToPadding = false

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Throws if the view is not created with a FragmentActivity context.
        viewModel = (context as FragmentActivity).getViewModel<VenueViewModel>()

        adapter.slotClicked = { slot ->
            viewModel.onSlotClicked(slot)
        }

        adapter.notifyClicked = { notifyMe ->
            viewModel.onNotiifyClicked(notifyMe)
        }

        // The activity is the lifecycle owner, and highlighting runs only for content that
        // contentIfNotHandled yields.
        viewModel.tablesAvailiable().observe(context, Observer<Consumable<SlotsToAvailableSlots>> { tables ->
            tables.contentIfNotHandled?.let {
                highlightSlots(it.availableSlots)
            }
        })
    }
}
