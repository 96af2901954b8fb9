/*
 * Shows a venue's safety categories as a list under a "see all" link that states the total number
 * of safety items. On each bind it sets the link text, routes taps on the link to seeAllClicked
 * with the bound data, and submits only the non-empty categories to the adapter.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.ui.favorite.SpaceItemDecoration
import kotlinx.android.synthetic.main.view_safety_measures.view.*

class SafetyMeasuresView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val adapter = SafetyAdapter()

    init {
        inflate(context, R.layout.view_safety_measures, this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpaceItemDecoration(end = resources.getDimension(R.dimen.spacing_8dp), bottom = resources.getDimension(R.dimen.spacing_8dp)))
    }

    // Read when the link is tapped, so a value assigned after bind still takes effect.
    var seeAllClicked: (VenueViewData) -> Unit = {}

    fun bind(data: VenueViewData) {
        // The total counts items across every category, empty ones included; for example,
        // categories of 3, 0 and 2 items give 5.
        seeAllText.text = resources.getString(R.string.see_all_24_safety_measures, data.detail!!.safety_categories!!.sumBy { it.items.size })
        seeAll.setOnClickListener { seeAllClicked(data) }

        adapter.submitList(data.detail?.safety_categories?.filter {
            it.items.isNotEmpty()
        } ?: listOf())
    }
}
