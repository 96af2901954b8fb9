/*
 * Feeds NeighborhoodV4 items into NeighborhoodView rows and gives each row the callback to fire
 * when tapped. Callers assign neighborhoodClicked and nearMe, and onBindViewHolder picks one of
 * them for each row. The diff callback matches items by their value text.
 */
package com.alnotec.android.searchv2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.R
import com.alnotec.android.data.remote.NeighborhoodV4
import com.alnotec.android.ui.favorite.BaseViewHolder

class NeighborhoodsAdapter : ListAdapter<NeighborhoodV4, BaseViewHolder>(cuisineDiffCallback) {

    var neighborhoodClicked: (NeighborhoodV4) -> Unit = {}
    var nearMe: () -> Unit = {}
    /**
     * Fits nearMe to the (NeighborhoodV4) -> Unit shape that bind expects and ignores the item. It
     * reads nearMe on each tap, so a later reassignment still takes effect.
     */
    private val _nearMe = { neighborhood: NeighborhoodV4 -> nearMe() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // There is one view type, so every holder wraps a new NeighborhoodView built in code.
        return BaseViewHolder(NeighborhoodView(parent.context))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.itemView as? NeighborhoodView)?.run {
            // Row 0 calls nearMe instead of neighborhoodClicked when it is the near-me entry, the
            // row NeighborhoodView gives the near-me icon.
            bind(
                currentList[position],
                position,
                if (position == 0 && currentList[0].value == resources.getString(R.string.location_near_me)) _nearMe else this@NeighborhoodsAdapter.neighborhoodClicked
            )
        }
    }

    companion object {
        val cuisineDiffCallback = object : DiffUtil.ItemCallback<NeighborhoodV4>() {
            // Items with equal value text count as the same entry, so DiffUtil moves or updates
            // them instead of removing and re-adding them.
            override fun areItemsTheSame(
                oldItem: NeighborhoodV4,
                newItem: NeighborhoodV4
            ) = oldItem.value == newItem.value


            override fun areContentsTheSame(
                oldItem: NeighborhoodV4,
                newItem: NeighborhoodV4
            ) = oldItem.hashCode() == newItem.hashCode()
        }
    }

}
