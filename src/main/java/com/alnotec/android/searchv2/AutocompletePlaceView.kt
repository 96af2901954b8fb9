/*
 * Draws one autocomplete row and reports clicks on the whole row. The listener set in init reads
 * place and onPlaceClick only when a click happens. Before bind sets place, a click does nothing,
 * and each rebind replaces both values at once.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class AutocompletePlaceView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

  var place: AutocompletePlace? = null

  var onPlaceClick: (place: AutocompletePlace) -> Unit = {}

  init {
    inflate(context, R.layout.view_autocomplete_place, this)
    setOnClickListener {
      place?.let { onPlaceClick(it) }
    }
  }

  fun bind(place: AutocompletePlace, onPlaceCLick: (place: AutocompletePlace) -> Unit) {
    this.place = place
    this.onPlaceClick = onPlaceCLick

    findViewById<TextView>(R.id.text).text = place.address
  }

}
