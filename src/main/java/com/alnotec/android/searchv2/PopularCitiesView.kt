/*
 * Shows Location entries in a vertical two-column grid backed by CitiesAdapter. Assigning
 * cityClicked passes the callback to the adapter at once, so it can be set before or after bind.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.data.local.location.Location
import kotlinx.android.synthetic.main.view_popular_cities.view.*

class PopularCitiesView : ConstraintLayout {

    val adapter = CitiesAdapter()

    var cityClicked: (Location) -> Unit = {}
        set(value) {
            field = value
            // Without this forwarding, taps in the grid would keep calling the adapter's default
            // no-op callback.
            adapter.cityClicked = value
        }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        View.inflate(context, R.layout.view_popular_cities, this)

        // Two spans: for example, five cities fill three rows, and the last row holds one city.
        recyclerView.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    fun bind(cities: List<Location>) {
        adapter.submitList(cities)
    }

}
