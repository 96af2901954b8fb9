/*
 * Shows slot, notify-me and event rows, choosing a row view from the runtime type of each item's
 * data. getItemViewType maps that type to a view type, onCreateViewHolder builds the view, and
 * onBindViewHolder casts the data and passes the matching click callback. highlightTables posts
 * change notifications that the payload overload turns into highlights on slot rows.
 */
package com.alnotec.android.ui.mainview

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.models.find.Slot
import com.alnotec.android.ui.favorite.BaseViewHolder

class SlotAdapter : ListAdapter<SlotPresentation, BaseViewHolder>(CALLBACK) {
    /**
     * Default no-ops let rows bind before a caller assigns these; each view gets the value current
     * at bind time.
     */
    var slotClicked: (SlotVenue) -> Unit = {}
    var notifyClicked: (NotifyMe) -> Unit = {}
    var eventClicked: (Events) -> Unit = {}

    companion object {
        /** Rows are the same when they hold equal data; SlotPresentation is a data class. */
        val CALLBACK = object : DiffUtil.ItemCallback<SlotPresentation>() {
            override fun areItemsTheSame(oldItem: SlotPresentation, newItem: SlotPresentation) = oldItem.data == newItem.data
            override fun areContentsTheSame(oldItem: SlotPresentation, newItem: SlotPresentation) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The view type from getItemViewType picks the view; -1, given for data of any other type,
        // reaches the throw.
        val view: ConstraintLayout = when (viewType) {
            Types.SLOT -> SlotView(parent.context)
            Types.EVENTS -> EventSlotView(parent.context)
            Types.NOTIFY_ME -> NotifyMeView(parent.context)
            else -> throw RuntimeException("unsupported viewType $viewType")
        }

        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return BaseViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return when (currentList[position].data) {
            is SlotVenue -> Types.SLOT
            is NotifyMe -> Types.NOTIFY_ME
            is Events -> Types.EVENTS
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val view = holder.itemView
        val item = currentList[position].data

        when (view) {
            is SlotView -> view.bind(item as SlotVenue, slotClicked)
            is NotifyMeView -> view.bind(item as NotifyMe, notifyClicked)
            is EventSlotView -> view.bind(item as Events, eventClicked)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (getItemViewType(position) != Types.SLOT) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // An empty payload list, as for a null payload, falls back through super to the full
        // two-argument bind.
        if (payloads.isEmpty() || getItem(position) == null) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only a List payload, as posted by highlightTables, highlights the slot row without
        // rebinding it.
        when (payloads.firstOrNull() ?: Unit) {
            !is List<*> -> super.onBindViewHolder(holder, position, payloads)
            else -> {
                val slotView = (holder.view as SlotView)
                slotView.highlight()
            }
        }
    }

    fun highlightTables(tables: List<Slot>) {
        currentList ?: return

        val tableVenueIds = tables.map { it.venueId }.toSet()
        val idsWithIndex = ArrayList<Int>()
        val slotVenues = ArrayList<SlotPresentation>()

        // idsWithIndex and slotVenues grow together, so index i of one matches index i of the
        // other.
        currentList.forEachIndexed { index, venue ->
            if (tableVenueIds.contains(venue.venue.resyId)) {
                idsWithIndex.add(index)
                slotVenues.add(venue)
            }
        }

        val tableKeys = tables.associateBy { "${it.servicePeriod}_${it.numSeats}_${it.startTime}" }
        // A row matches when servicePeriod, numSeats and startTime all equal some table's;
        // non-slot rows give false. If rows 1 and 4 share a table's venue but only 4 matches, row
        // 1 gets a null payload and full bind, row 4 listOf(true) and a highlight.
        slotVenues.map { venue ->
            val slot = (venue.data as? SlotVenue)?.slot ?: return@map false
            tableKeys.containsKey("${slot.servicePeriod}_${slot.numSeats}_${slot.startTime}")
        }.forEachIndexed { index, contained ->
            notifyItemChanged(idsWithIndex[index], if (contained) listOf(contained) else null)
        }
    }
}
