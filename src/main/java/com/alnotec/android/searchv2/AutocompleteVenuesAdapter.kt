/*
 * Shows SearchVenueV4 results in a RecyclerView, and each row is drawn by a new SearchVenueV4View.
 * DiffUtil treats rows with the same id.resy as one item, and it counts their content as unchanged
 * when their hash codes agree.
 */
package com.alnotec.android.searchv2

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.ui.favorite.BaseViewHolder

class AutocompleteVenuesAdapter : ListAdapter<SearchVenueV4, BaseViewHolder>(CuisineDiffCallback) {

  companion object {
    val CuisineDiffCallback = object : DiffUtil.ItemCallback<SearchVenueV4>() {
      override fun areItemsTheSame(oldItem: SearchVenueV4, newItem: SearchVenueV4): Boolean {
        return oldItem.id.resy == newItem.id.resy
      }

      override fun areContentsTheSame(oldItem: SearchVenueV4, newItem: SearchVenueV4): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
      }
    }
  }

  var onVenueClicked: (SearchVenueV4) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val view = SearchVenueV4View(parent.context)
      .apply { layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT) }
    return BaseViewHolder(view)
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    (holder.itemView as? SearchVenueV4View)?.run {
      // Each row also receives the item above it, and for the first row getOrNull(-1) gives null.
      // onVenueClicked is read at bind time, so a replaced callback reaches a row only when that
      // row is rebound.
      bind(currentList[position], currentList.getOrNull(position - 1), onVenueClicked)
    }
  }
}
