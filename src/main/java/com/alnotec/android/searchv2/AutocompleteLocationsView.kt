/*
 * Hosts a RecyclerView inflated from view_autocomplete_locations and driven by its own adapter.
 * bind hands the list to submitList, which diffs it against the list already shown.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R

class AutocompleteLocationsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

  val adapter = AutocompleteLocationsAdapter()

  var onPlaceClick: (place: AutocompletePlace) -> Unit = {}
    set(value) {
      field = value
      adapter.onPlaceClick = value
    }

  init {
    View.inflate(context, R.layout.view_autocomplete_locations, this)
    setBackgroundResource(R.color.black)

    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
  }

  fun bind(data: List<AutocompletePlace>) {
    adapter.submitList(data)
  }
}
