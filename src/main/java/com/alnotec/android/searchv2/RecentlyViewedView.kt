/*
 * Shows a recently-viewed section with a header, a vertical venue list driven by
 * RecentlyViewedAdapter, and a clear control. Callers set `onClick`, which the setter forwards to
 * the adapter, and `onClear`, then pass each new list to `bind`.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.utils.expandTouchArea

class RecentlyViewedView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val adapter = RecentlyViewedAdapter()
    var onClick: (SearchVenueV4) -> Unit = {}
        set(value) {
            field = value
            // Forwarding here reaches rows bound from now on; rows already on screen keep their
            // callback until rebound.
            adapter.onClick = value
        }
    var onClear: () -> Unit = {}

    init {
        inflate(context, R.layout.view_search_collection, this)

        findViewById<TextView>(R.id.header).setText(R.string.recently_viewed)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<TextView>(R.id.clear).expandTouchArea()
        findViewById<TextView>(R.id.clear).setOnClickListener {
            onClear()
        }
    }

    fun bind(list: List<SearchVenueV4>) {
        // submitList diffs against the current list before the changes reach the rows.
        adapter.submitList(list)
    }
}
