/*
 * Inflates the summary layout once at construction; bind can then be called again on the same view
 * to fill the name and a combined time and price line from each event.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import java.math.BigDecimal
import org.joda.time.format.DateTimeFormat

class EventSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_event_summary, this)
    }

    fun bind(event: Event) {
        findViewById<TextView>(R.id.eventName).text = event.name
        val formated = event.time?.let { it.toString(DateTimeFormat.forPattern("h:mm a")) } ?: ""
        // compareTo ignores scale, so a minimum of 0.00 counts as zero and blanks the line, while
        // a null minimum falls through to the time and price text.
        findViewById<TextView>(R.id.eventDesc).text = when (event.priceSummary.min?.compareTo(BigDecimal(0)) == 0) {
            true -> ""
            false -> resources.getString(R.string.event_summary_description, formated, event.priceSummary.formated)
        }
    }
}
