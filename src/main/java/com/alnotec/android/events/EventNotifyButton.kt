/*
 * A notify toggle that inflates its own layout and forwards taps on setNotifyLL to
 * onNotifyClicked. bind sets the row's selected state and label from whether event.notifyActive is
 * null.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

class EventNotifyButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    var onNotifyClicked: OnNotifyClicked? = null

    init {
        View.inflate(context, R.layout.layout_event_notify, this)

        findViewById<LinearLayout>(R.id.setNotifyLL).apply {
            setOnClickListener {
                // If no listener has been set, the tap does nothing.
                onNotifyClicked?.onSetNotify()
            }
        }
    }

    fun bind(event: Event) {
        // Any non-null notifyActive counts as active. The row is then selected and offers to unset
        // the notification.
        if (event.notifyActive == null) {
            findViewById<LinearLayout>(R.id.setNotifyLL).apply {
                isSelected = false
            }
            findViewById<ResyTextView>(R.id.notifyTV).apply {
                setText(R.string.event_set_notify)
            }
        } else {
            findViewById<LinearLayout>(R.id.setNotifyLL).apply {
                isSelected = true
            }
            findViewById<ResyTextView>(R.id.notifyTV).apply {
                setText(R.string.event_unset_notify)
            }
        }
    }


}
