package com.alnotec.android.ui.mainview

import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import com.alnotec.android.widgets.ListenableHorizontalScrollView
import com.alnotec.android.widgets.VenueEventsButton
import com.alnotec.android.widgets.VenueListView
import com.alnotec.android.widgets.VenueTableLayout

/**
 * Venue rows of the paged finder results: name, cuisine and price, neighborhood, and the venue's
 * slot buttons (VenueTableLayout). Rows whose venue is a divider show only the divider text.
 */
open class PagedVenueAdapter(
    private val eventsListener: VenueEventsButton.OnEventsClickedListener?,
    private val listener: VenueListView.VenueListListener?,
    private val partySize: String,
    private val day: String,
    private val deviceWidth: Int,
    private val selectMark: ImageSpan,
    private val bullet: String,
    private val priceIndicator: String
) : PagedListAdapter<Venue, PagedVenueAdapter.VenueViewHolder>(CALLBACK) {

    companion object {
        val CALLBACK = object : DiffUtil.ItemCallback<Venue>() {
            override fun areItemsTheSame(oldItem: Venue, newItem: Venue) = oldItem.resyId == newItem.resyId && oldItem.isDivider == newItem.isDivider
            override fun areContentsTheSame(oldItem: Venue, newItem: Venue) = oldItem == newItem
        }
    }

    private var selectEnabled = false
    private var highlighted: List<Slot> = emptyList()

    fun isSelectEnabled(enabled: Boolean) {
        selectEnabled = enabled
        notifyDataSetChanged()
    }

    /** Slots that opened up; the rows of their venues mark them on the next bind. */
    fun highlightTables(slots: List<Slot>) {
        highlighted = slots
        slots.map { it.venueId }.toSet().forEach { id -> indexOf(id)?.let { notifyItemChanged(it) } }
    }

    /** Shows or hides the notify mark of the row of the slot's venue. */
    fun changeNotificationState(slot: Slot, on: Boolean) {
        indexOf(slot.venueId)?.let {
            getItem(it)?.matchedNotify = on
            notifyItemChanged(it)
        }
    }

    fun getVenueAt(index: Int): Venue? = if (index in 0 until itemCount) getItem(index) else null

    private fun indexOf(venueId: Int): Int? = currentList?.indexOfFirst { it != null && it.resyId == venueId }?.takeIf { it >= 0 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VenueViewHolder =
        VenueViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_venue, parent, false)).also {
            // the venue's texts take at most half the row, the rest shows its slots
            it.name.maxWidth = deviceWidth / 2
        }

    override fun onBindViewHolder(holder: VenueViewHolder, position: Int) {
        val venue = getItem(position) ?: return
        holder.venueId = if (venue.isDivider) 0 else venue.resyId
        holder.divider.visibility = if (venue.isDivider) View.VISIBLE else View.GONE
        holder.info.visibility = if (venue.isDivider) View.GONE else View.VISIBLE
        holder.tables.visibility = if (venue.isDivider) View.GONE else View.VISIBLE
        if (venue.isDivider) {
            holder.divider.text = venue.dividerText
            return
        }
        holder.notification.visibility = if (venue.matchedNotify) View.VISIBLE else View.GONE
        holder.name.text = if (selectEnabled && venue.isSelect) {
            SpannableStringBuilder(venue.name + "    |").apply { setSpan(selectMark, length - 1, length, 0) }
        } else venue.name
        holder.extra.text = (venue.type ?: "") + bullet + priceIndicator.repeat(venue.priceRange)
        holder.neighborhood.text = venue.neighborhood
        holder.distance.text = ""
        holder.tables.setTableListener(listener)
        holder.tables.eventListener = eventsListener
        holder.tables.addVenueTables(venue, venue.events, venue.slots, null, false)
        highlighted.filter { it.venueId == venue.resyId }.takeIf { it.isNotEmpty() }?.let { holder.tables.highlightSlots(it) }
        holder.scroll.resetScroll()
    }

    inner class VenueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var venueId = 0
        val scroll = view as ListenableHorizontalScrollView
        val info: View = view.findViewById(R.id.list_item_venue_info_holder)
        val notification: View = view.findViewById(R.id.list_item_notification_indicator)
        val name: TextView = view.findViewById(R.id.list_item_venue_name)
        val extra: TextView = view.findViewById(R.id.list_item_venue_info)
        val neighborhood: TextView = view.findViewById(R.id.list_item_venue_location)
        val distance: TextView = view.findViewById(R.id.list_item_venue_distance)
        val divider: TextView = view.findViewById(R.id.list_item_venue_divider)
        val tables: VenueTableLayout = view.findViewById(R.id.list_item_venue_layout)

        init {
            view.setOnClickListener { listener?.onVenueSelected(venueId) }
            scroll.setOnScrollChangedListener { tables.showAllVenueTables() }
        }
    }
}
