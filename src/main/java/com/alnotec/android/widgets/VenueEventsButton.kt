/*
 * A venue events button that inflates its layout, sets its left padding from a dimension and, on
 * click, sends the venue and its first event to the registered listener. Nothing is reported when
 * the listener or venue is null, or when the venue's events are null or empty.
 */
package com.alnotec.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.alnotec.android.R
import com.alnotec.android.events.Event
import com.alnotec.android.models.find.Venue

class VenueEventsButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    interface OnEventsClickedListener {
        fun onEventsClicked(venue: Venue?, event: Event?)
    }

    var venue: Venue? = null
    var onEventsCLicked: OnEventsClickedListener? = null

    init {
        View.inflate(context, R.layout.button_venue_event, this)
        // Only the left padding is replaced; the other three sides keep their current values.
        setPadding(
            resources.getDimension(R.dimen.spacing_10dp).toInt(), paddingTop, paddingRight, paddingBottom
        )
        this.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                onEventsCLicked?.apply {
                    // The label lets the nested call pass the venue itself, while onEventsClicked
                    // still resolves on the listener.
                    venue?.apply venueEventClickedLet@{
                        events?.firstOrNull()?.also { event ->
                            onEventsClicked(this@venueEventClickedLet, event)
                        }
                    }
                }
            }
        })
    }
}
