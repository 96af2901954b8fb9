/*
 * Renders a venue header with the venue name and a reservation date. The date is built by turning
 * a date pattern string resource into Joda-Time output token by token. The layout is inflated in
 * the constructor, so bind can be called any time after creation.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

/**
 * Splits around str but keeps each separator as its own element and drops empty pieces, e.g.
 * "h:mma" split on "a" gives ["h:mm", "a"].
 */
internal fun String.splitKeeping(str: String): List<String> {
    return this.split(str).flatMap { listOf(it, str) }.dropLast(1).filter { !it.isEmpty() }
}

fun formattedDate(resources: Resources, date: LocalDateTime): String {
    return resources.getString(R.string.addon_summary_date_format)
        .split(" ")
        .map {
            when {
                it.startsWith("'") -> it.removeSurrounding("'")
                // Tokens containing "a" are split so the AM/PM marker prints on its own and is
                // lowercased, then the pieces are rejoined without spaces.
                it.contains("a") -> it.splitKeeping("a").filter(String::isNotEmpty).map { dtp ->
                    DateTimeFormat.forPattern(dtp).print(date).let {
                        when (dtp) {
                            "a" -> it.toLowerCase()
                            else -> it
                        }
                    }
                }.joinToString("")
                else -> DateTimeFormat.forPattern(it).print(date)
            }
        }
        .joinToString(" ")
}

class DineAtHomeVenueHeader(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_dine_at_home_venue_header, this)
    }

    fun bind(data: AddonPresentation) {
        findViewById<TextView>(R.id.eventHeader).text = data.venue.name

        // Throws if the add-on has no date time.
        val formattedDate = formattedDate(resources, data.dineAtHome.dateTime!!)
        findViewById<ResyTextView>(R.id.eventDate).text = formattedDate
    }

}
