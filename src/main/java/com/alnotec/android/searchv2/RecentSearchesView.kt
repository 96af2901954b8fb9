/*
 * Recent-searches section built on the shared search collection layout: a header, a vertical list
 * and a clear button that is always visible. Clear taps and place taps go to callbacks, and the
 * whole section hides when there is nothing to show.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnotec.android.R
import com.alnotec.android.utils.expandTouchArea
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.view_search_collection.view.*

class RecentSearchesView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    val adapter = RecentSearchesAdapter()
    var onCLear: () -> Unit = {}

    init {
        inflate(context, R.layout.view_search_collection, this)
        header.setText(R.string.recent_searches)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        (recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = 0
        }

        clear.expandTouchArea()
        // Calls onCLear through a lambda, so assigning onCLear after init still takes effect.
        clear.setOnClickListener { onCLear() }

        clear.visible()
    }

    var onPlaceClick: (AutoCompletePlaceFull) -> Unit = {}
        set(value) {
            field = value
            // Rows already bound keep the previous callback until the adapter binds them again.
            adapter.onPlaceClick = value
        }

    fun bind(recentSearches: List<AutoCompletePlaceFull>) {
        adapter.submitList(recentSearches)
        // An empty list hides the whole section, including the header and the clear button.
        visibility = if (recentSearches.isEmpty()) View.GONE else View.VISIBLE
    }
}
