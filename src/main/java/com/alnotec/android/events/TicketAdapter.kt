/*
 * Shows a list of ticket counts in a RecyclerView, with one TicketCountView per item and diffs
 * worked out by CALLBACK. On each bind, an unselected item gets the outer listener and a selected
 * one gets the no-op empty lambda.
 */
package com.alnotec.android.events

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.ui.favorite.BaseViewHolder

class TicketAdapter(val listener: (TicketPresentation) -> Unit) :
  ListAdapter<TicketPresentation, BaseViewHolder>(CALLBACK) {

  val empty: (TicketPresentation) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return BaseViewHolder(TicketCountView(parent.context).apply {
      layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
      )

    })
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    (holder.view as? TicketCountView)?.apply {
      getItem(position).apply {
        // A selected tile gets empty, so tapping it again to deselect does not reach the outer
        // listener.
        bind(this, when (selected) {
          true -> empty
          false -> this@TicketAdapter.listener
        })
      }
    }
  }

  companion object {
    val CALLBACK: DiffUtil.ItemCallback<TicketPresentation> = object : DiffUtil.ItemCallback<TicketPresentation>() {
      override fun areItemsTheSame(
        oldItem: TicketPresentation,
        newItem: TicketPresentation
      ): Boolean {

        // Items are treated as the same entry when their ticket number matches.
        return oldItem.number == newItem.number
      }

      override fun areContentsTheSame(
        oldItem: TicketPresentation,
        newItem: TicketPresentation
      ): Boolean {
        // Contents are compared by hash, so two items with equal hashes are not rebound.
        return oldItem.hashCode() == newItem.hashCode()
      }

    }
  }
}
