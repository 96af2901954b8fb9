/*
 * Wraps a vertical RecyclerView whose DayAdapter exists only after setLeadTime. Until then, the
 * day getter returns today and the setter does nothing. Clicks reach listener through a lambda
 * that reads the field when a click happens, so the listener can be set before or after
 * setLeadTime.
 */
package com.alnotec.android.ui.query

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnotec.android.R
import kotlinx.android.synthetic.main.view_day_selector.view.*
import org.joda.time.LocalDate

class DaySelectorView : FrameLayout {

    private val layoutManager: LinearLayoutManager
    private var adapter: DayAdapter? = null

    constructor(context: Context) : super(context, null) {
        View.inflate(context, R.layout.view_day_selector, this)
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        daySelectorRecyclerView.layoutManager = layoutManager
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        View.inflate(context, R.layout.view_day_selector, this)
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        daySelectorRecyclerView.layoutManager = layoutManager
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_day_selector, this)
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        daySelectorRecyclerView.layoutManager = layoutManager
    }

    fun setLeadTime(leadTime: Int) {
        // Each call replaces the adapter and loses the previous selection.
        adapter = DayAdapter(context, leadTime) { day -> listener?.onDayChanged(day) }
        daySelectorRecyclerView.adapter = adapter
    }

    var day: LocalDate
        get() = adapter?.day ?: LocalDate.now()
        set(value) {
            adapter?.day = value
            // getPositionForValue always returns a number, so whenever an adapter exists the list
            // scrolls to put the chosen day at the top. A day four days ahead puts position 4 at
            // offset 0.
            adapter?.getPositionForValue(value)?.let {
                layoutManager.scrollToPositionWithOffset(it, 0)
            }
        }

    var listener: DaySelectionListener? = null

    interface DaySelectionListener {
        fun onDayChanged(day: LocalDate)
    }
}
