/*
 * Row view that shows one recent place's address and passes taps anywhere on the row to a
 * callback.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import kotlinx.android.synthetic.main.view_recent_search.view.*

class RecentSearchView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    var onPlaceClick: (AutoCompletePlaceFull) -> Unit = {}

    init {
        inflate(context, R.layout.view_recent_search, this)
        // Reads place and onPlaceClick at tap time, so a tap before bind does nothing and a rebind
        // sends later taps to the new place.
        setOnClickListener {
            place?.let(onPlaceClick)
        }
    }

    var place: AutoCompletePlaceFull? = null

    fun bind(place: AutoCompletePlaceFull, onPlaceClick: (AutoCompletePlaceFull) -> Unit) {
        text.text = place.address
        this.onPlaceClick = onPlaceClick
        this.place = place
    }
}
