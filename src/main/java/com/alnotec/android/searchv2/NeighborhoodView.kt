/*
 * Shows one neighborhood as a rounded chip. bind stores the item, its position and a click
 * callback, then sets the text and the optional near-me icon. The click listener is set once in
 * the constructor and reads those fields when tapped. Rebinding a recycled view therefore changes
 * what a tap reports without adding another listener.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.data.remote.NeighborhoodV4
import kotlinx.android.synthetic.main.view_neighborhood.view.*

class NeighborhoodView : ConstraintLayout {

    var neighborhood: NeighborhoodV4? = null
    var position = 0
    var neighborhoodClicked: (NeighborhoodV4) -> Unit = {}

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        View.inflate(context, R.layout.view_neighborhood, this)

        // A tap before any bind does nothing, because run is skipped while neighborhood is null.
        setOnClickListener { neighborhood?.run(neighborhoodClicked) }

        setBackgroundResource(R.drawable.background_rad_16)
    }

    fun bind(neighborhood: NeighborhoodV4, position: Int, neighborhoodClicked: (NeighborhoodV4) -> Unit) {
        this.neighborhood = neighborhood
        this.position = position
        this.neighborhoodClicked = neighborhoodClicked

        resyChipText.text = neighborhood.value

        // The first entry, when it is the "near me" chip, shows its icon
        resyChipIcon.visibility =
            if (position == 0 && neighborhood.value == resources.getString(R.string.location_near_me)) {
                // The drawable is loaded only in the branch that shows the icon.
                resyChipIcon.setImageResource(R.drawable.ic_near_me)
                VISIBLE
            } else GONE

    }


}
