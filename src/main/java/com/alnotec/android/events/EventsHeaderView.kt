/*
 * Inflates layout_events_header and, in bind, sets its label to a "today" string or an "on <date>"
 * string, singular or plural as moreThanOneEventOnDay says.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alnotec.android.R
import com.alnotec.android.utils.date.isToday

import java.util.Locale

import org.joda.time.format.DateTimeFormat

class EventsHeaderView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.layout_events_header, this)
    }

    fun bind(event: Event, moreThanOneEventOnDay: Boolean = false) {
        val headerText = if (event.date.isToday()) {
            if (moreThanOneEventOnDay) resources.getString(R.string.events_header_today)
            else resources.getString(R.string.event_header_today)
        } else {
            // Takes the locale's medium date pattern and removes commas and year letters; a
            // pattern such as "MMM d, yyyy" becomes "MMM d " with month and day only.
            val pattern = DateTimeFormat.patternForStyle("M-", Locale.getDefault())
                .replace(",", "")
                .replace("y", "")

            val dayString = DateTimeFormat.forPattern(pattern).print(event.date)

            val headerTextPrefix = if (moreThanOneEventOnDay) R.string.events_header_on
            else R.string.event_header_on

            val content = resources.getString(headerTextPrefix, dayString)
            // Only the dated text is upper-cased; the today strings appear as stored.
            content.toUpperCase(Locale.getDefault())
        }

        findViewById<TextView>(R.id.label).text = headerText
    }
}
