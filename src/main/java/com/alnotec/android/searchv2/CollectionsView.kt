/*
 * Hosts a RecyclerView of collection chips backed by a CollectionsAdapter. Setting
 * collectionClicked forwards the callback to the adapter, and bind hands a new list to it for
 * diffing.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.ui.favorite.SpaceItemDecoration

class CollectionsView constructor(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

  val adapter = CollectionsAdapter()

  var collectionClicked: (CollectionData) -> Unit = { }
    set(value) {
      field = value
      // Forwarded so rows bound from now on call the new callback.
      adapter.collectionClicked = value
    }

  init {
    inflate(context, R.layout.view_search_collection, this)
    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
      SpaceItemDecoration(
        start = resources.getDimension(R.dimen.spacing_8dp)
      )
    )
  }

  fun bind(coll: List<CollectionData>) {
    // submitList diffs off the main thread and applies the result later; submitting the same list
    // instance again is ignored.
    adapter.submitList(coll)
  }
}
