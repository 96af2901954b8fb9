/*
 * Shows a panel to change or remove a venue's notifies. Assigning data fills the header from the
 * first notify's venue name and sets the change view's text and visibility by meal type. Each tap
 * forwards the current data to its listener, and is ignored while either the listener or data is
 * null.
 */
package com.alnotec.android.notify

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.layout_edit_delete_nottify.view.*

class EditDeleteNotifyBottomSheet(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    interface OnEditNotifyClicked {
        fun onEdit(data: EditDeleteNotifyBottomSheetData)
    }

    interface OnRemoveNotifyClicked {
        fun onRemove(data: EditDeleteNotifyBottomSheetData)
    }

    var editListener: OnEditNotifyClicked? = null
    var removeListener: OnRemoveNotifyClicked? = null

    init {
        // Inflate first, since the synthetic view lookups below resolve against the inflated
        // children.
        inflate(context, R.layout.layout_edit_delete_nottify, this)
        changeTimeFL.setOnClickListener {
            editListener?.let { listener ->
                data?.let { data ->
                    listener.onEdit(data)
                }
            }
        }
        removeNotifyFL.setOnClickListener {
            removeListener?.let { listener ->
                data?.let { data ->
                    listener.onRemove(data)
                }
            }
        }
    }

    // A non-null value needs a non-empty notifies list, because first() throws on an empty one;
    // null keeps the earlier texts.
    var data: EditDeleteNotifyBottomSheetData? = null
        set(value) {
            field = value
            value?.let { data ->
                val notify = data.notifies.first()
                notifyHeader.text =
                    resources.getString(R.string.edit_delete_nitify_header, data.notifies.first().venueName)
                // Ids without a match fall back to DINNER, so they get the change-time text and a
                // visible change view; the three event types hide it.
                val type = MealType.from(notify.serviceTypeId)

                changeTime.text = when (type) {
                    MealType.EVENT_1,
                    MealType.EVENT_2,
                    MealType.EVENT_3 -> resources.getString(R.string.edit_delete_notify_change)
                    else -> resources.getString(R.string.edit_delete_notify_change_time)
                }
                when (type) {
                    MealType.EVENT_1,
                    MealType.EVENT_3,
                    MealType.EVENT_2 -> changeTime.gone()
                    else -> changeTime.visible()
                }
            }
        }


}
