/*
 * Shows one event as a slot with a rounded background tinted with slot_bg and white text. A tap
 * passes the bound Events to the callback. Until bind() is called, event is null and taps do
 * nothing.
 */
package com.alnotec.android.ui.mainview

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R
import com.alnotec.android.utils.colorStateList
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.layout_event_slot_view.view.*

class EventSlotView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    var event: Events? = null
    val bgColorDrawable: ShapeDrawable
    // This does nothing by default; bind() replaces it.
    var eventClicked: (Events) -> Unit = {

    }

    init {
        View.inflate(context, R.layout.layout_event_slot_view, this)
        val r = resources.getDimension(R.dimen.corner_radius)
        // RoundRectShape takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner by r.
        val outerR = floatArrayOf(r, r, r, r, r, r, r, r)
        // With a null inset and null inner radii, the shape is drawn as a solid filled rectangle.
        val shape: Shape = RoundRectShape(outerR, null, null)
        bgColorDrawable = ShapeDrawable(shape)
        slotBackground.background = bgColorDrawable
        val statusColor =
            ResourcesCompat.getColor(resources, R.color.slot_bg, null)
        // The tint sets the colour of the shape drawable, so the fill comes from slot_bg.
        slotBackground.backgroundTintList = statusColor.colorStateList()
        slotTable.setText(R.string.event)
        slotIcon.visible()
        slotTime.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
        slotTable.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
        slotTable.setText(R.string.event)
        setOnClickListener {
            // also runs the callback only when an event has been bound, and passes it that event.
            event?.also(eventClicked)
        }
    }

    fun bind(event: Events, eventClicked: (Events) -> Unit) {
        this.event = event
        this.eventClicked = eventClicked
        // Shows the inner Event's name, not the venue's.
        slotTime.text = event.event.name
    }
}
