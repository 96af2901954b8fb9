/*
 * Shows a wheel picker of pickup times built from the assigned data's slots and hands the chosen
 * slot to onSlotSelected when the confirm button is pressed. Setting data rebuilds the picker's
 * adapter and scrolls to the preselected slot. Each wheel change records the slot and its adapter
 * position. The confirm click uses that position to pick the slot from the data's slot list. The
 * positions match because the adapter entries are mapped from those slots in the same order.
 */
package com.alnotec.android.pickup

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.models.find.Slot
import com.alnotec.android.notify.PickupBottomSheetData
import com.alnotec.android.notify.TimeSlot
import com.alnotec.android.utils.colorStateList
import com.alnotec.android.widgets.ResyBottomButton
import com.alnotec.android.widgets.wheel.TimeAdapter
import com.super_rabbit.wheel_picker.OnValueChangeListener
import com.super_rabbit.wheel_picker.WheelPicker
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class PickupBottomSheet constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val dateFormat: DateTimeFormatter = DateTimeFormat.forPattern("MMMM d")
    /**
     * Starts empty so the picker has an adapter before any data arrives, and is replaced each time
     * data is set.
     */
    var startAdapter = TimeAdapter(listOf())
    var currentSlot: TimeSlot? = null
    /**
     * Indexes both the adapter entries and data's slot list; it stays null until the listener has
     * run.
     */
    var currentSlotPos: Int? = null

    val startListener = object : OnValueChangeListener {
        override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
            val range = startAdapter.getTimeRange(newVal)
            println(range)
            currentSlot = range
            // The lookup gives null for a string that has no entry, which makes the confirm button
            // do nothing.
            currentSlotPos = startAdapter.strToPosition.get(newVal)
        }
    }

    var data: PickupBottomSheetData? = null
        set(value) {
            // Assigning null is ignored, so the previous data and adapter are kept.
            value?.let {
                field = value
                val ranges = value.dineAtHome.slots.map {
                    // Each time is placed on today's date so it can be compared with the selected
                    // slot, which is converted the same way below; a slot without a display time
                    // throws.
                    val slotTime = it.displayTime!!.localTime.toDateTimeToday().toLocalDateTime()
                    TimeSlot(slotTime, slotTime.hourOfDay, slotTime.minuteOfHour)
                }

                startAdapter = TimeAdapter(ranges)
                findViewById<WheelPicker>(R.id.pickerStart).adapter = startAdapter

                val displayDateTime = value.selected.displayTime!!.localTime.toDateTimeToday().toLocalDateTime()
                val startIndex = startAdapter.ranges.indexOfFirst { it.localDateTime == displayDateTime }
                findViewById<WheelPicker>(R.id.pickerStart).scrollTo(startIndex)
            }
        }

    var onSlotSelected = { slot: Slot -> }

    init {
        View.inflate(context, R.layout.layout_pickup_time, this)

        // If the font cannot be loaded, the picker keeps its default typeface.
        listOf(findViewById<WheelPicker>(R.id.pickerStart)).forEach {
            val font = ResourcesCompat.getFont(context, R.font.gt_america_standard_regular) ?: return@forEach
            it.setTypeface(font)
        }

        findViewById<WheelPicker>(R.id.pickerStart).adapter = startAdapter
        findViewById<WheelPicker>(R.id.pickerStart).setOnValueChangeListener(startListener)

        findViewById<ResyBottomButton>(R.id.notifyConfirm).buttonTintList = resources.getColor(R.color.slot_bg).colorStateList()
        findViewById<ResyBottomButton>(R.id.notifyConfirm).textTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
        findViewById<ResyBottomButton>(R.id.notifyConfirm).setOnClickListener {
            // Nothing is sent if there is no position yet, no data, or the position is outside the
            // slot list.
            onSlotSelected(data?.dineAtHome?.slots?.getOrNull(currentSlotPos?: return@setOnClickListener) ?: return@setOnClickListener)
        }
    }
}
