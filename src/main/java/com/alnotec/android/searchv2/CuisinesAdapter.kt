/*
 * Feeds cuisines into a RecyclerView, one CuisineView per row, each bound with the shared click
 * callback. The class is declared open, and diffing keys rows by their value text.
 */
package com.alnotec.android.searchv2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.data.remote.CusineV4
import com.alnotec.android.ui.favorite.BaseViewHolder

open class CuisinesAdapter :
  ListAdapter<CusineV4, BaseViewHolder>(CuisineDiffCallback) {

  /**
   * Read only when a row binds, so set it before submitting the list for every row to use it.
   */
  var cuisineClicked: (CusineV4) -> Unit = { }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val view = CuisineView(parent.context)
    return BaseViewHolder(view)
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    (holder.itemView as? CuisineView)?.bind(currentList[position], cuisineClicked)
  }

  companion object {
    val CuisineDiffCallback = object : DiffUtil.ItemCallback<CusineV4>() {
      override fun areItemsTheSame(oldItem: CusineV4, newItem: CusineV4): Boolean {
        // Cuisines with the same value count as one row, so duplicate values in a list share an
        // identity for diffing.
        return oldItem.value == newItem.value
      }

      override fun areContentsTheSame(oldItem: CusineV4, newItem: CusineV4): Boolean {
        // Equal hash codes count as unchanged content, so such a row is not rebound.
        return oldItem.hashCode() == newItem.hashCode()
      }
    }
  }
}
