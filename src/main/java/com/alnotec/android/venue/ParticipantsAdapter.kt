/*
 * Feeds party-size options into ParticipantView cells. Each option is a pair of a size and whether
 * it is the current choice, and every cell gets the same click callback so a tap reports its size.
 */
package com.alnotec.android.venue

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.ui.favorite.BaseViewHolder

class ParticipantsAdapter : ListAdapter<Pair<Int, Boolean>, BaseViewHolder>(DIFFER) {
    var onParticipantsClicked: ((Int) -> Unit) = {}

    companion object {
        /**
         * Items match only when both size and flag are equal, so changing which size is selected
         * counts as removing one item and inserting another rather than as a content change.
         */
        val DIFFER = object : DiffUtil.ItemCallback<Pair<Int, Boolean>>() {
            override fun areItemsTheSame(oldItem: Pair<Int, Boolean>, newItem: Pair<Int, Boolean>): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Pair<Int, Boolean>, newItem: Pair<Int, Boolean>): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The cell's width wraps its content and its height fills the row, suiting a horizontal
        // list.
        val view = ParticipantView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.view as ParticipantView).bind(getItem(position), onParticipantsClicked)
    }
}
