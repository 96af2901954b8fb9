/*
 * A ConstraintLayout that inflates the tables-available layout into itself and shows a
 * notification's venue name, guest count, date and time. Setting data fills those views and
 * switches the icon tint and the button's select state on resySelect. Setting onTablesAvailable
 * wires the button so a click passes the current data's slots to the listener. Both setters look
 * up child views, so they depend on the constructor having inflated the layout first.
 */
package com.alnotec.android.notify

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyBottomButton
import com.alnotec.android.widgets.ResyTextView

class TablesAvailableBottomSheet :
    ConstraintLayout {

    interface OnTablesAvailable {
        fun onTablesAvailable(slot: SlotsToAvailableSlots)
    }

    /**
     * Passing this as the root attaches the inflated children to this view, which the setters'
     * findViewById calls rely on.
     */
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        inflate(context, R.layout.layout_tables_available, this)
    }

    var data: NotifyOnBottomSheetData? = null
        set(value) {
            // Assigning null stores it but leaves whatever text and tint were shown before.
            field = value
            value?.let { _data ->
                findViewById<ResyTextView>(R.id.notifyTablesAvailableVenueName).text = _data.venueName
                // The count both picks the plural form and fills its placeholder, so 2 guests
                // selects the plural entry formatted with 2.
                findViewById<ResyTextView>(R.id.notifyTablesAvailableGuests).text = resources.getQuantityString(R.plurals.notify_dialog_guest, _data.numberOfGuests, _data.numberOfGuests)
                findViewById<ResyTextView>(R.id.notifyOnTime).text = "${_data.dateStr(resources)}, ${_data.timeStr}"

                when (_data.resySelect) {
                    true -> {
                        findViewById<ImageView>(R.id.notifyTablesAvailableIcon).setColorFilter(ResourcesCompat.getColor(resources, R.color.resy_select_color, context.theme))
                    }
                    false -> {
                        // Clearing the filter removes any tint left by an earlier resySelect
                        // value.
                        findViewById<ImageView>(R.id.notifyTablesAvailableIcon).setColorFilter(null)
                    }
                }

                findViewById<ResyBottomButton>(R.id.viewAvailableTablesButton).apply {
                    setSelect(_data.resySelect)
                }
            }
        }

    var onTablesAvailable: OnTablesAvailable? = null
        set(value) {
            field = value
            // The click reads data when it fires, so data set after the listener is still used; it
            // does nothing if data, the listener or slots is null.
            findViewById<ResyBottomButton>(R.id.viewAvailableTablesButton).setOnClickListener {
                data?.let { d ->
                    value?.let { listener ->
                        d.slots?.let { s -> listener.onTablesAvailable(s) }
                    }
                }
            }
        }
}
