/*
 * Lays out a DaySelectorView and comboFilterSelectorView side by side and keeps their day in step.
 * Each constructor registers a listener, so a day picked in the day list is pushed to the filter
 * side. Setting day from outside writes both children, because setting the day selector does not
 * fire that listener. setLeadTime must be called before day is set, since the day selector has no
 * adapter until then and ignores the value.
 */
package com.alnotec.android.ui.query

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.alnotec.android.R
import com.alnotec.android.data.local.config.SearchFilter
import kotlinx.android.synthetic.main.view_day_filter_combo.view.*
import org.joda.time.LocalDate

class DayFilterComboView : LinearLayout {

    /**
     * All three constructors repeat the same inflate and wiring, so a change to one must be copied
     * to the others.
     */
    constructor(context: Context): super(context, null) {
        View.inflate(context, R.layout.view_day_filter_combo, this)
        orientation = HORIZONTAL

        // This is the only path from a clicked day to the filter side's day.
        comboDaySelectorView.listener = object : DaySelectorView.DaySelectionListener {
            override fun onDayChanged(day: LocalDate) {
                comboFilterSelectorView.day = day
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        View.inflate(context, R.layout.view_day_filter_combo, this)
        orientation = HORIZONTAL

        comboDaySelectorView.listener = object : DaySelectorView.DaySelectionListener {
            override fun onDayChanged(day: LocalDate) {
                comboFilterSelectorView.day = day
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_day_filter_combo, this)
        orientation = HORIZONTAL

        comboDaySelectorView.listener = object : DaySelectorView.DaySelectionListener {
            override fun onDayChanged(day: LocalDate) {
                comboFilterSelectorView.day = day
            }
        }
    }

    var day: LocalDate
        get() = comboDaySelectorView.day
        set(value) {
            // Both children are set by hand because the day selector's setter only moves its own
            // selection and never notifies the listener.
            comboFilterSelectorView.day = value
            comboDaySelectorView.day = value
        }

    var filter: String?
        get() = comboFilterSelectorView.getFilter()
        set(value) { comboFilterSelectorView.setFilter(value) }

    /**
     * This creates a fresh day adapter, so its selection resets to today.
     */
    fun setLeadTime(leadTime: Int) { comboDaySelectorView.setLeadTime(leadTime) }

    fun setFilters(filters: List<SearchFilter>?) {
        comboFilterSelectorView.setFilters(filters)
    }
}
