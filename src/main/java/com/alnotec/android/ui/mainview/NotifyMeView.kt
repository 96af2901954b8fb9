/*
 * Draws a tappable notify-me tile for one service period and day at a venue. init builds the
 * rounded background once and wires the click. bind must run before taps do anything, because it
 * stores the NotifyMe and callback used by the click handler. bind asks the venue for existing
 * notifies and sets the icon, text and background selected states and tint from that result.
 */
package com.alnotec.android.ui.mainview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R
import com.alnotec.android.utils.colorStateList

class NotifyMeView constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    val bgColorDrawable: ShapeDrawable

    /**
     * notifyOnTint is applied when the venue has no notify for the slot, and notifyOffTint when it
     * has one.
     */
    val notifyOnTint = ResourcesCompat.getColor(resources, R.color.charcoal_gray, null).colorStateList()
    val notifyOffTint = Color.WHITE.colorStateList()

    var notifyClicked: (NotifyMe) -> Unit = {}

    var notify: NotifyMe? = null

    init {
        inflate(context, R.layout.layout_notify_me_view, this)
        val radius = resources.getDimension(R.dimen.corner_radius)
        // The array holds eight values, an x and y radius for each of the four corners, so every
        // corner uses the same radius.
        val outerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        bgColorDrawable = ShapeDrawable(RoundRectShape(outerRadii, null, null)).also {
            findViewById<View>(R.id.slotBackground).background = it
        }

        findViewById<TextView>(R.id.slotTime).setTextColor(ResourcesCompat.getColorStateList(resources, R.color.notify_selected_text, null))
        findViewById<TextView>(R.id.slotTable).setTextColor(ResourcesCompat.getColorStateList(resources, R.color.notify_selected_text, null))

        // Before bind, notify is null, so a tap does nothing.
        setOnClickListener {
            notify?.let { notifyClicked(it) }
        }
    }

    /**
     * notifyMe.slot.day must be non-null, or this throws a NullPointerException.
     */
    fun bind(notifyMe: NotifyMe, notifyClicked: (notifyMe: NotifyMe) -> Unit) {
        this.notify = notifyMe
        this.notifyClicked = notifyClicked

        val venue = notifyMe.venue
        val servicePeriod =  notifyMe.slot.servicePeriod

        val day =  notifyMe.slot.day!!
        val notifies = venue.findNotifies(servicePeriod, day)

        // The icon and both texts are selected when at least one notify exists. The background is
        // the inverse: it is selected and tinted charcoal gray when none exists, and white
        // otherwise.
        findViewById<ImageView>(R.id.slotIcon).isSelected = !notifies.isEmpty()

        findViewById<TextView>(R.id.slotTable).isSelected = !notifies.isEmpty()
        findViewById<TextView>(R.id.slotTime).isSelected = !notifies.isEmpty()

        findViewById<View>(R.id.slotBackground).isSelected = notifies.isEmpty()
        findViewById<View>(R.id.slotBackground).backgroundTintList = if (notifies.isEmpty()) notifyOnTint else notifyOffTint

        findViewById<TextView>(R.id.slotTime).setText(R.string.notify_me_enable_label)

        // If servicePeriodName is null, the table text is set to null.
        findViewById<TextView>(R.id.slotTable).text = notifyMe.slot.servicePeriodName?.toUpperCase()
    }
}
