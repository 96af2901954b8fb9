/*
 * Shows an event summary with a header: the layout is inflated at construction, and bind loads the
 * preview image, passes the event on to the nested header view, and fills the name, time and price
 * text.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.alnotec.android.R
import java.math.BigDecimal
import org.joda.time.format.DateTimeFormat

class EventSummaryViewWithHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), CenterView {

    init {
        inflate(context, R.layout.layout_event_summary_with_header, this)
    }

    fun bind(event: Event) {
        // Glide center-crops the preview and rounds its corners by the bottom sheet radius,
        // truncated to whole pixels.
        event.imagePreview.let {
            Glide.with(findViewById<ImageView>(R.id.eventImagePreview))
                .load(it)
                .centerCrop()
                .transform(RoundedCorners(resources.getDimension(R.dimen.bottom_sheet_corner_radius).toInt()))
                .into(findViewById(R.id.eventImagePreview))
        }

        findViewById<EventsHeaderView>(R.id.eventHeaderView).bind(event)
        findViewById<TextView>(R.id.eventName).text = event.name
        // A null time sets null text; otherwise 19:30, for example, renders as 7:30 PM.
        findViewById<TextView>(R.id.eventTime).text = (event.time)?.toString(DateTimeFormat.forPattern("h:mm a"))
        // A minimum price equal to zero by compareTo hides the per-person line, and a null minimum
        // shows it.
        findViewById<TextView>(R.id.eventDesc).text = when (event.priceSummary.min?.compareTo(BigDecimal.ZERO) == 0) {
            true -> ""
            false -> resources.getString(R.string.event_package_per_person, event.priceSummary.formated)
        }
    }

    override fun onCentered() {
    }

    override fun onUncentered() {
    }
}
