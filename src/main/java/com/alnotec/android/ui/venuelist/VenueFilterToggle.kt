/*
 * Provides a tappable filter label that shows its text in uppercase, with white text and a visible
 * indicator when selected. It intercepts every touch, so its children never receive one. A press
 * calls performClick, which reports the display text and the opposite of the current selection to
 * onChangeListener. Tapping does not change filterSelected itself; the state changes only when a
 * caller such as the listener sets it.
 */
package com.alnotec.android.ui.venuelist

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView
import java.util.Locale

class VenueFilterToggle : ConstraintLayout {

    var onChangeListener: OnFilterSelectionChangeListener? = null

    // Renamed getter avoids clashing with View.getDisplay()
    @get:JvmName("getDisplay_2")
    var display: String = ""
        set(value) {
            field = value
            // Only the shown text is uppercased; the stored value keeps its case and is what the
            // listener receives.
            findViewById<ResyTextView>(R.id.venueFilterToggleLabel).text = value.uppercase(Locale.getDefault())
        }

    var filterSelected: Boolean = false
        set(value) {
            field = value
            // When selected, the text is white and the indicator is visible. When not selected,
            // the text is medium_gray and the indicator is gone.
            if (value) {
                findViewById<ResyTextView>(R.id.venueFilterToggleLabel)
                    .setTextColor(Color.WHITE)
                findViewById<View>(R.id.venueFilterToggleIndicator).visible()
            } else {
                findViewById<ResyTextView>(R.id.venueFilterToggleLabel)
                    .setTextColor(ContextCompat.getColor(context, R.color.medium_gray))
                findViewById<View>(R.id.venueFilterToggleIndicator).gone()
            }
        }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.toggle_venue_filter, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.toggle_venue_filter, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.toggle_venue_filter, this)
    }

    // The toggle itself handles all touches instead of its children
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The click fires on the initial press rather than on release, and the event is still
        // passed to the default handling afterwards.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            performClick()
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Reports the requested state, not the current one. For example, an unselected toggle
        // reports true, and the listener decides what becomes selected.
        onChangeListener?.onChange(display, !filterSelected)
        return super.performClick()
    }

    interface OnFilterSelectionChangeListener {
        fun onChange(display: String, selected: Boolean)
    }
}
