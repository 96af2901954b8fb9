/*
 * Adapts a list of events into summary views whose widths come from itemWidth scaled by factor.
 * The first item gets extra width when there are several. DiffUtil compares events by hash code
 * for both identity and content. Clicks are forwarded to the listener with the event and the
 * position it was bound at.
 */
package com.alnotec.android.fragments

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.R
import com.alnotec.android.events.Event
import com.alnotec.android.events.EventClickListener
import com.alnotec.android.events.EventSummaryViewWithHeader
import com.alnotec.android.ui.favorite.BaseViewHolder

class CalendarEventAdapter : ListAdapter<Event, BaseViewHolder>(EventDiffCallback) {

    var eventClickListener: EventClickListener? = null
    /**
     * Widths are derived from this value both when views are created and when they are bound, so
     * callers need to set it before items are shown.
     */
    var itemWidth: Int = -1

    /**
     * A single item takes the full itemWidth, while an empty or longer list uses 92%, so an
     * itemWidth of 1000 gives 920.
     */
    val factor: Float
        get() = when {
            currentList.size == 1 -> 1f
            else -> 0.92f
        }

    companion object {
        val EventDiffCallback: DiffUtil.ItemCallback<Event> = object : DiffUtil.ItemCallback<Event>() {
            override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean {
                // Identity and content both rest on hashCode, so two events with equal hashes
                // count as the same unchanged item and are not rebound.
                return oldItem.hashCode() == newItem.hashCode()
            }

            override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val view = EventSummaryViewWithHeader(parent.context)
        view.resources.getDimension(R.dimen.spacing_4dp)
        // The width set here uses the factor at creation time, and onBindViewHolder recomputes it
        // because the list size may have changed since.
        view.layoutParams = ViewGroup.MarginLayoutParams(
            (itemWidth * factor).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.view as? EventSummaryViewWithHeader)?.let { summaryView ->
            val eventAt = getItem(position)
            summaryView.bind(eventAt)
            val params = ((summaryView.layoutParams as ViewGroup.MarginLayoutParams)).apply {
                // When the first item is followed by others it also gets half the leftover width:
                // for itemWidth 1000 that is 920 + 40 = 960.
                if (position == 0 && itemCount > 1) {

                    val before = itemWidth * factor
                    val after = itemWidth * (1 - factor)
                    val diff = after * 0.5

                    width = before.toInt() + diff.toInt()
                } else {
                    width = (itemWidth * factor).toInt()
                }
            }
            // Only position 0 gets this call during binding, and other positions receive nothing
            // here.
            if (position == 0) {
                summaryView.onCentered()
            }
            summaryView.layoutParams = params
            // The listener is read at click time, so setting it after binding still takes effect,
            // while the position is the one captured at bind.
            summaryView.setOnClickListener {
                eventClickListener?.onEventClicked(eventAt, position)
            }
        }
    }
}
