/*
 * Notification snack that inflates its layout into the SnackBaseView container and gives its
 * message and view-all texts a shared minimum height. The view-all text gets a click handler only
 * once onViewAllClicked is assigned.
 */
package com.alnotec.android.ui.snack

import android.content.Context
import android.util.AttributeSet
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

open class NotifySet(context: Context, attrs: AttributeSet? = null) : SnackBaseView(context, attrs) {

    init {
        inflate(context, R.layout.layout_snack_event_notify, this)
        val minHeight = toolBarBottom ?: resources.getDimension(R.dimen.resy_action_item_height).toInt()
        // Subtracting vertical padding makes each padded text as tall as minHeight: 168 with 16
        // top and 16 bottom padding gives a minimum of 136.
        arrayOf(
            findViewById<ResyTextView>(R.id.notifyTV),
            findViewById<ResyTextView>(R.id.notify_view_all))
            .forEach { it.minimumHeight = minHeight - (it.paddingTop + it.paddingBottom) }
    }

    var onViewAllClicked:OnViewAllClicked? = null
        set(value) {
            field = value
            // Null clears the click listener; otherwise the lambda reads the property at click
            // time, so a later replacement takes effect without re-registering.
            when (value == null) {
                true -> findViewById<ResyTextView>(R.id.notify_view_all).setOnClickListener(null)
                else -> findViewById<ResyTextView>(R.id.notify_view_all).setOnClickListener {
                    onViewAllClicked?.onViewAllClicked()
                }
            }
        }
}
