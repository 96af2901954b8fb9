/*
 * Feeds a list of collections into a RecyclerView, building one CollectionView per row in code and
 * binding each with the shared click callback.
 */
package com.alnotec.android.searchv2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.ui.favorite.BaseViewHolder

class CollectionsAdapter :
  ListAdapter<CollectionData, BaseViewHolder>(CollectionDiffCallback) {

  /**
   * Read only when a row binds, so a new value reaches just the rows bound after it is set.
   */
  var collectionClicked: (CollectionData) -> Unit = { }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val view = CollectionView(parent.context)
    return BaseViewHolder(view)
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    (holder.itemView as? CollectionView)?.bind(currentList[position], collectionClicked)
  }

  companion object {
    val CollectionDiffCallback = object : DiffUtil.ItemCallback<CollectionData>() {
      override fun areItemsTheSame(oldItem: CollectionData, newItem: CollectionData): Boolean {
        // Rows keep their identity across list updates when ids match, letting DiffUtil move or
        // update them instead of removing and inserting.
        return oldItem.id == newItem.id
      }

      override fun areContentsTheSame(oldItem: CollectionData, newItem: CollectionData): Boolean {
        // Equal hash codes count as unchanged content, so such a row is not rebound.
        return oldItem.hashCode() == newItem.hashCode()
      }
    }
  }
}
