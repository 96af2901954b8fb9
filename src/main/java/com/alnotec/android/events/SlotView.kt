/*
 * Custom layout that draws one bookable event slot as a rounded, colored tile and reports taps for
 * booking. The constructor inflates the layout, builds the rounded background drawable and sets a
 * click listener. bind then stores the slot, event, package, seat count and token in fields, and
 * paints the colors, type label, start time and optional badge. A tap packs the stored fields back
 * into a wrapper for the callback from the latest bind, so bind must run before the view can be
 * tapped.
 */
package com.alnotec.android.events

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.hourMinute
import com.alnotec.android.gone
import com.alnotec.android.visible
import com.alnotec.android.ui.svgurlimageview.SvgUrlImageView
import java.util.Locale

class SlotView : ConstraintLayout {
  lateinit var bgColorDrawable: ShapeDrawable
  lateinit var textColorViews: Array<TextView>

  var onBookEventPackage: OnBookEventPackage? = null

  var event: Event? = null
  var eventPackage: EventPackage? = null
  var eventSlot: EventSlot? = null
  var numSeats: Int = 0
  var bookToken: String? = null

  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    View.inflate(context, R.layout.layout_event_slot_view, this)

    val radius = resources.getDimension(R.dimen.corner_radius)
    // RoundRectShape takes an x/y radius pair for each of the four corners, so these eight equal
    // values round every corner alike.
    val outerR = floatArrayOf(
      radius, radius, radius, radius,
      radius, radius, radius, radius
    )
    // With null inset and inner radii the shape is a solid filled rounded rectangle, which bind
    // later recolors through its paint.
    bgColorDrawable = ShapeDrawable(RoundRectShape(outerR, null, null))
    findViewById<View>(R.id.slotBackground).background = bgColorDrawable

    // When slot is tapped, hand the bound package to the booking callback
    setOnClickListener {
      // The wrapper is rebuilt from the fields the last bind stored, so a tap always reports the
      // most recently bound slot.
      onBookEventPackage?.onBookEventPackage(
        EventSlotPackageWrapper(
          event = event!!,
          eventPackage = eventPackage!!,
          numSeats = numSeats,
          eventSlot = eventSlot!!,
          bookToken = bookToken
        )
      )
    }

    // These let child views draw beyond this layout's bounds and padding instead of being cut off.
    clipChildren = false
    clipToPadding = false

    // These are the text views that bind tints with the slot's font color.
    textColorViews = arrayOf(
      findViewById(R.id.slotTime),
      findViewById(R.id.slotTable)
    )
  }

  fun bind(eventSlotPackageWrapper: EventSlotPackageWrapper, onBookEvent: OnBookEventPackage) {
    this.onBookEventPackage = onBookEvent

    eventSlot = eventSlotPackageWrapper.eventSlot
    event = eventSlotPackageWrapper.event
    eventPackage = eventSlotPackageWrapper.eventPackage
    numSeats = eventSlotPackageWrapper.numSeats
    bookToken = eventSlotPackageWrapper.bookToken

    val eventSlot = eventSlotPackageWrapper.eventSlot
    // Only repaint the background when its color changed
    val bgColor = bgColorDrawable.paint?.color
    // Colors compare as ints, and setting the background again makes the view show the recolored
    // drawable.
    if (bgColor == null || bgColor != eventSlot.displayConfig.backgroundColor) {
      bgColorDrawable.paint.color = eventSlot.displayConfig.backgroundColor
      findViewById<View>(R.id.slotBackground).background = bgColorDrawable
    }

    textColorViews.forEach {
      it.setTextColor(eventSlot.displayConfig.fontColor)
    }

    // Set slot table
    findViewById<TextView>(R.id.slotTable).text = eventSlot.config.type.uppercase(Locale.getDefault())
    // A type that uppercases to empty text hides the label, and any other type shows it.
    val slotTableHidden = findViewById<TextView>(R.id.slotTable).text.isNullOrEmpty()
    findViewById<TextView>(R.id.slotTable).isVisible = !slotTableHidden

    // Set start time
    findViewById<TextView>(R.id.slotTime).text = eventSlot.start.toLocalTime().hourMinute

    // Set badge
    eventSlot.reservationConfig?.badge?.let {
      // With a badge, the SVG loads from its url and the row is shown; otherwise the elvis branch
      // hides the row, so a rebind without a badge clears one shown earlier.
      findViewById<SvgUrlImageView>(R.id.slotBadge).setSvgUrl(it.url)
      findViewById<LinearLayout>(R.id.slotBadgeLL).visible()
    } ?: findViewById<LinearLayout>(R.id.slotBadgeLL).gone()
  }
}
