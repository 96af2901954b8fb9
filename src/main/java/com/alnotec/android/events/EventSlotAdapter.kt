/*
 * Shows EventSlotPackageWrapper items in a RecyclerView. Each row is a freshly created SlotView
 * inside a BaseViewHolder. Binding passes the item and the onBookEvent callback to that view. The
 * diff callback treats wrappers as the same item only when they are equal, and as having unchanged
 * contents when their slots' times match.
 */
package com.alnotec.android.events

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.ui.favorite.BaseViewHolder

class EventSlotAdapter(val onBookEvent: OnBookEventPackage) :
    ListAdapter<EventSlotPackageWrapper, BaseViewHolder>(SLOT_CALLBACK) {
    companion object {
              val SLOT_CALLBACK = object : DiffUtil.ItemCallback<EventSlotPackageWrapper>() {
            override fun areItemsTheSame(oldItem: EventSlotPackageWrapper, newItem: EventSlotPackageWrapper): Boolean = oldItem == newItem
            // DiffUtil calls this only for pairs that areItemsTheSame matched.
            override fun areContentsTheSame(oldItem: EventSlotPackageWrapper, newItem: EventSlotPackageWrapper): Boolean = oldItem.eventSlot.listEquals(newItem.eventSlot)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(
        SlotView(parent.context).apply {
            // Sizes each slot view to its own content in both directions.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    /**
     * The as? cast skips binding without error when the item view isn't a SlotView.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.itemView as? SlotView)?.bind(getItem(position), onBookEvent)
    }
}
