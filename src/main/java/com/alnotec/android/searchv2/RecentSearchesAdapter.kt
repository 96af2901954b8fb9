/*
 * Supplies recent places to a RecyclerView, creating one full-width RecentSearchView per row and
 * giving each row the click callback when it binds. List updates are diffed: rows match by placeId
 * and are redrawn only when their hash codes differ.
 */
package com.alnotec.android.searchv2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.ui.favorite.BaseViewHolder

class RecentSearchesAdapter: ListAdapter<AutoCompletePlaceFull, BaseViewHolder>(CuisineDiffCallback) {
    var onPlaceClick: (AutoCompletePlaceFull) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val cell = RecentSearchView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
        }
        return BaseViewHolder(cell)
    }

    /**
     * onPlaceClick is read at bind time, so changing it only affects rows bound afterwards. Rows
     * already on screen keep the old callback until they are bound again.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.itemView as? RecentSearchView)?.bind(currentList[position], onPlaceClick)
    }

    companion object {
        val CuisineDiffCallback = object : DiffUtil.ItemCallback<AutoCompletePlaceFull>() {
            override fun areItemsTheSame(oldItem: AutoCompletePlaceFull, newItem: AutoCompletePlaceFull): Boolean {
                return oldItem.placeId == newItem.placeId
            }
            override fun areContentsTheSame(oldItem: AutoCompletePlaceFull, newItem: AutoCompletePlaceFull): Boolean {
                // Equal hash codes count as unchanged content, so such a row is not rebound.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }
}
