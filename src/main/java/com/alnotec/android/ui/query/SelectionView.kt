/*
 * Shows party size, day and a filter label, all inflated from one layout into this frame. The
 * label depends on the stored filter and the today flag, so setFilter and setToday each store
 * their value and then redraw the label through one shared method.
 */
package com.alnotec.android.ui.query

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

class SelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Kept so that setToday can redraw the label with the last filter passed to setFilter; it is
     * null until then.
     */
    private var filter: String? = null

    init {
        View.inflate(getContext(), R.layout.view_selection, this)
        showSelectionFilter(null)
    }

    // Initialized after the first showSelectionFilter call above
    private var isToday: Boolean = true

    fun setPartySize(partySize: Int) {
        findViewById<ResyTextView>(R.id.selectionPartySize).text = partySize.toString()
    }

    fun setDay(day: String) {
        findViewById<ResyTextView>(R.id.selectionDay).text = day
    }

    fun setFilter(filter: String?) {
        this.filter = filter
        showSelectionFilter(filter)
    }

    fun isToday(): Boolean {
        return isToday
    }

    fun setToday(today: Boolean) {
        this.isToday = today
        showSelectionFilter(this.filter)
    }

    /**
     * A null or blank filter, such as "  ", falls back to the today or future label chosen by
     * isToday. Otherwise the text is shown with its first letter upper-cased, so "italian" becomes
     * "Italian".
     */
    private fun showSelectionFilter(filter: String?) {
        if (filter.isNullOrBlank()) {
            if (isToday) {
                findViewById<ResyTextView>(R.id.selectionFilter).text =
                    context.getText(R.string.all_label_today)
            } else {
                findViewById<ResyTextView>(R.id.selectionFilter).text =
                    context.getText(R.string.all_label_future)
            }
        } else {
            findViewById<ResyTextView>(R.id.selectionFilter).text =
                filter.capitalize()
        }
    }
}
