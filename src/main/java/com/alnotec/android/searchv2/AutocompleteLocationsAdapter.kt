/*
 * Shows a list of AutocompletePlace rows in a RecyclerView, and each row is drawn by a new
 * AutocompletePlaceView. DiffUtil treats rows with the same placeId as one item. The click
 * callback is handed to each view when it is bound, so a new onPlaceClick reaches a row only when
 * that row is rebound.
 */
package com.alnotec.android.searchv2

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.ui.favorite.BaseViewHolder

class AutocompleteLocationsAdapter : ListAdapter<AutocompletePlace, BaseViewHolder>(CuisineDiffCallback) {

  companion object {
    val CuisineDiffCallback = object : DiffUtil.ItemCallback<AutocompletePlace>() {
      override fun areItemsTheSame(oldItem: AutocompletePlace, newItem: AutocompletePlace): Boolean {
        return oldItem.placeId == newItem.placeId
      }

      override fun areContentsTheSame(oldItem: AutocompletePlace, newItem: AutocompletePlace): Boolean {
        // AutocompletePlace is a data class, so its hash combines placeId and address, and equal
        // hashes mark the row as unchanged.
        return oldItem.hashCode() == newItem.hashCode()
      }
    }
  }

  var onPlaceClick: (place: AutocompletePlace) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val view = AutocompletePlaceView(parent.context)
      .apply { layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT) }
    return BaseViewHolder(view)
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    (holder.itemView as? AutocompletePlaceView)?.run {
      bind(currentList[position], this@AutocompleteLocationsAdapter.onPlaceClick)
    }
  }
}
