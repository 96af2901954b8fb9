package com.alnotec.android.ui.query

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.data.local.config.SearchFilter
import org.joda.time.LocalDate

/**
 * Vertical list of search filters. No adapter exists until setFilters gets a non-null list, so
 * filter calls made before that have no effect; the day is kept and given to the new adapter.
 */
class FilterSelectorView : FrameLayout {

    constructor(context: Context) : super(context, null) {
        View.inflate(context, R.layout.view_filter_selector, this)
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.filterSelectorRecyclerView).layoutManager = layoutManager
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        View.inflate(context, R.layout.view_filter_selector, this)
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.filterSelectorRecyclerView).layoutManager = layoutManager
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_filter_selector, this)
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.filterSelectorRecyclerView).layoutManager = layoutManager
    }

    /**
     * The day is stored here and passed to an adapter that already exists. The adapter built
     * by setFilters is given it as well.
     */
    var day: LocalDate = LocalDate.now()
        set(value) {
            field = value
            adapter?.day = value
        }

    private val layoutManager : LinearLayoutManager
    private var adapter : FilterAdapter? = null

    fun setFilters(filters: List<SearchFilter>?) {
        // A null list keeps the current adapter and its selection. A non-null list replaces the
        // adapter, which drops any earlier selection.
        if (filters != null) {
            adapter = FilterAdapter(filters)
            adapter?.day = day
            findViewById<RecyclerView>(R.id.filterSelectorRecyclerView).adapter = adapter
        }
    }

    fun setFilter(filter: String?) {
        adapter?.filter = filter
        // Puts the matching row at the top of the list. Nothing scrolls when there is no adapter.
        adapter?.getPositionForValue(filter)?.let { position ->
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    fun getFilter() : String? {
        return adapter?.filter
    }
}
