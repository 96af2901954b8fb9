/*
 * Feeds a RecyclerView list of venues. It creates a full-width RecentVenueView per row and rebinds
 * it with the adapter's `onClick` whenever ListAdapter diffs in a new list. Items match by id, and
 * contents count as unchanged when hash codes are equal.
 */
package com.alnotec.android.searchv2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.ui.favorite.BaseViewHolder

class RecentlyViewedAdapter : ListAdapter<SearchVenueV4, BaseViewHolder>(VenueDiffCallback) {
    var onClick: (SearchVenueV4) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = RecentVenueView(parent.context)
        view.layoutParams =
            ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        return BaseViewHolder(view)
    }

    /**
     * `onClick` is read at bind time, so a replaced callback reaches only rows bound afterwards.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.itemView as? RecentVenueView)?.also {
            val venue = currentList[position]
            it.bind(venue, onClick)
        }
    }

    companion object {
        val VenueDiffCallback = object : DiffUtil.ItemCallback<SearchVenueV4>() {
            override fun areItemsTheSame(
                oldItem: SearchVenueV4,
                newItem: SearchVenueV4
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SearchVenueV4,
                newItem: SearchVenueV4
            ): Boolean {
                // When the same id has a different hash, the row is rebound in place instead of
                // being removed and inserted.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }
}
