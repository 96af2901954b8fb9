/*
 * Rebuilds a vertical list of event rows every time the events are assigned. Today's events come
 * first under one header, then each other date gets its own header and a capped set of rows. Each
 * header is bound to the first event of its group. Each row looks up the click listener only when
 * it is clicked, so the listener may be set before or after the events.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import com.alnotec.android.utils.date.isToday

class EventSummaryContainer(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    var eventClickListener: EventClickListener? = null

    var events: List<Event> = emptyList()
        set(value) {
            field = value

            // Clearing first stops a reassignment from stacking new rows under the old ones.
            removeAllViews()

            // Today's section has no cap, so every event dated today gets a row.
            events
                .filter { it.date.isToday() }
                .takeIf { it.isNotEmpty() }
                ?.run {
                    val header = EventsHeaderView(context).apply {
                        bind(first())
                    }

                    addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

                    for (event in this) {
                        val view = EventSummaryView(context).apply {
                            bind(event)

                            setOnClickListener {
                                eventClickListener?.onEventClicked(event)
                            }
                        }

                        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    }
                }

            events
                .filter { !it.date.isToday() }
                .groupBy { it.date }
                .takeIf { it.isNotEmpty() }
                ?.run {
                    for ((_, events) in this) {

                        val header = EventsHeaderView(context).apply {
                            bind(events.first())
                        }

                        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

                        // Later dates show at most three events each
                        for (event in events.take(3)) {
                            val view = EventSummaryView(context).apply {
                                bind(event)

                                setOnClickListener {
                                    eventClickListener?.onEventClicked(event)
                                }
                            }

                            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                        }
                    }
                }
        }

    init {
        orientation = VERTICAL
    }
}
