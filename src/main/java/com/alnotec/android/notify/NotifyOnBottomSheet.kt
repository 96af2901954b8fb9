/*
 * A ConstraintLayout that shows a notify confirmation: it inflates its own layout, fills the views
 * whenever data is assigned, and forwards taps on the done button and the add-payment text to two
 * listener interfaces. The constructor must run first because it inflates the views that the data
 * setter looks up by id. Whether the payment hint views are shown comes from stored state, not
 * from the data object. The listeners are read at tap time, so they can be assigned after
 * construction.
 */
package com.alnotec.android.notify

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.utils.expandTouchArea
import com.alnotec.android.widgets.ResyBottomButton
import com.alnotec.android.widgets.ResyTextView

class NotifyOnBottomSheet : ConstraintLayout {
    var data: NotifyOnBottomSheetData? = null
        set(value) {
            field = value
            // Assigning null stores it but leaves the views showing whatever the previous value
            // put there.
            value ?: return

            findViewById<ResyTextView>(R.id.notifyOnVenueName).text = value.venueName
            // numberOfGuests both picks the plural form and fills the format argument, so 1 gives
            // the singular text and 4 the plural text with "4".
            val guestsStr = resources.getQuantityString(
                    R.plurals.notify_dialog_guest,
                    value.numberOfGuests,
                    value.numberOfGuests
            )
            findViewById<ResyTextView>(R.id.notifyOnGuests).text = guestsStr
            findViewById<ResyTextView>(R.id.notifyOnTime).text = "${value.dateStr(resources)}, ${value.timeStr}"

            // The else branch clears the tint because an earlier assignment with resySelect true
            // may have left the icon coloured.
            if (value.resySelect) {
                val color = ResourcesCompat.getColor(resources, R.color.resy_select_color, context.theme)
                findViewById<ResyTextView>(R.id.notifyOn).setText(R.string.notify_dialog_on_priority_notify_on)
                findViewById<ImageView>(R.id.notifySuccessIcon).setColorFilter(color)
            } else {
                findViewById<ResyTextView>(R.id.notifyOn).setText(R.string.notify_dialog_on_notify_on)
                findViewById<ImageView>(R.id.notifySuccessIcon).colorFilter = null
            }

            //Payment set or not check
            val paymentMethod = ResyStorageManager.getPaymentID(context)
            // Read from storage on each assignment, so a payment method added later only hides the
            // hint once data is set again.
            val isPaymentMethodSet = paymentMethod != null

            for (view in listOf(
                            findViewById<View>(R.id.notifyOnSpacer2),
                            findViewById<ResyTextView>(R.id.notifyOnAddPaymentMethod),
                            findViewById<ResyTextView>(R.id.notifyOnProTip),
                            findViewById<ResyTextView>(R.id.notifyOnProtipDesc))) {

                // The spacer, add-payment link and both pro-tip texts are hidden together when a
                // payment ID is stored and shown together when it is missing.
                if (isPaymentMethodSet) {
                    view.gone()
                } else {
                    view.visible()
                }
            }

            findViewById<ResyBottomButton>(R.id.notifyOnDone).setSelect(value.resySelect)
        }

    var onDoneClicked: OnDoneClicked? = null
    var onAddPaymentMethodCLicked: OnAddPaymentMethodClicked? = null

    /**
     * attrs defaults to null so the view can be built in code as well as from XML; inflate
     * attaches the layout to this view, which is what lets the findViewById calls below find their
     * views.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        inflate(context, R.layout.layout_notify_on, this)

        for (view in listOf(findViewById<ResyTextView>(R.id.notifyOnAddPaymentMethod))) {
            view.expandTouchArea()
        }

        findViewById<ResyBottomButton>(R.id.notifyOnDone).setOnClickListener {
            // The listener is looked up on each tap, so with none set the tap does nothing.
            onDoneClicked?.onDoneClicked()
        }

        findViewById<ResyTextView>(R.id.notifyOnAddPaymentMethod).setOnClickListener {
            onAddPaymentMethodCLicked?.onAddPaymentMethod()
        }
    }

    interface OnDoneClicked {
        fun onDoneClicked()
    }

    interface OnAddPaymentMethodClicked {
        fun onAddPaymentMethod()
    }
}
