/*
 * Shows events as a horizontal carousel that pages one item at a time, with an indicator that
 * tracks the shown item. Setup of the list waits until the first layout gives the recycler a
 * width. Events passed to bind before then are stored and bound again from that layout callback.
 * After each list update, the carousel jumps to the event that matches the given day.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.alnotec.android.R
import com.alnotec.android.fragments.CalendarEventAdapter
import com.alnotec.android.gone
import com.alnotec.android.venue.VenueViewModel
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.layout_event_carousel.view.*
import org.joda.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

class EventCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Found through unwrap, so this view uses the view model of the FragmentActivity that hosts
     * it.
     */
    val viewModel: VenueViewModel = context.unwrap().getViewModel()

    /**
     * Holds the latest arguments to bind so they can be bound again once the recycler has a width.
     */
    private var pendingEvents: Pair<List<Event>, LocalDate?>? = null

    /**
     * By default, taps go to the view model.
     */
    private val adapter = CalendarEventAdapter().apply {
        eventClickListener = object : EventClickListener {
            override fun onEventClicked(event: Event, position: Int?) {
                viewModel.onEventClicked(event, position)
            }
        }
    }

    /**
     * Setting this replaces the adapter's listener, so taps no longer reach
     * viewModel.onEventClicked.
     */
    var eventClickListener: EventClickListener? = null
        set(value) {
            field = value
            adapter.eventClickListener = value
        }

    val snapHelper = PagerSnapHelper()

    init {
        inflate(context, R.layout.layout_event_carousel, this)
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        eventRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object:ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Each item is as wide as the recycler, so setup must wait until the recycler has
                // been measured.
                if (eventRecyclerView.width <= 0) return
                adapter.itemWidth = eventRecyclerView.width
                eventRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                snapHelper.attachToRecyclerView(eventRecyclerView)
                eventRecyclerView.adapter = adapter
                eventRecyclerView.itemAnimator = null
                eventCarouselIndicator.attatch(eventRecyclerView)
                // Removed here so that this setup runs only once.
                eventRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                pendingEvents?.let {bind(it.first, it.second)  }
            }
        })

    }

    fun bind(events: List<Event>, day: LocalDate?) {
        // Stored before the width check so that a call made before layout is not lost.
        pendingEvents = Pair(events, day)
        if (eventRecyclerView.width <= 0) return
        // The callback runs after the adapter has applied the new list, so the indicator and the
        // scroll both use it.
        adapter.submitList(events, Runnable {
            if (events.size <= 1 ) eventCarouselIndicator.gone() else eventCarouselIndicator.visible()
            if (day != null) {
                val selectedIndex = eventCarouselIndicator.selectedPosition
                val firstEvent = events.getOrNull(0)
                if (firstEvent?.date == null) return@Runnable
                // No scroll is needed when the day is the first event's date and the first item is
                // already selected.
                if (day.compareTo(firstEvent.date) == 0 && selectedIndex == 0) return@Runnable

                // Jump to the first event on or after the day, or to the last one if every event is earlier
                val newIndex = if (events.indexOfFirst { it.date.compareTo(day) >= 0 } >= 0) {
                    events.indexOfFirst { it.date.compareTo(day) >= 0 }
                } else if (day.compareTo(events.lastOrNull()?.date) > 0) {
                    // Example: for events on days 3, 5 and 8, day 4 gives index 1. Day 9 has no
                    // event on or after it and is later than 8, so it gives index 2.
                    events.count() - 1
                } else -1

                goToPosition(newIndex)


            }
        })
    }

    private fun goToPosition(position: Int) {
        eventCarouselIndicator.selectedPosition = position
        eventRecyclerView.scrollToPosition(position)
    }

}

/**
 * Follows baseContext through any wrappers; the cast throws if no FragmentActivity is found.
 */
fun Context.unwrap(): FragmentActivity {
    var context = this
    while (context !is FragmentActivity && context is ContextWrapper) {
        context = context.baseContext
    }
    return context as FragmentActivity
}
