/*
 * Shows a bottom-sheet date chooser with month and day wheels and a DatePicker, and reports the
 * confirmed date through the shared MonthDayViewModel. Its DatePicker is seeded from the view
 * model's init stream, and Confirm reads the DatePicker, not the wheels, then posts that date to
 * both view model streams and dismisses. Whenever the day wheel exceeds the selected month's
 * length, it is pushed back to the last valid day. That delayed clamp is held in callBacker, so
 * each new clamp and onDestroyView can cancel the pending one. Touch listeners on the wheels set
 * enableDrag, which the sheet callback reads to block dragging while a wheel is pressed.
 */
package com.alnotec.android.ui.guestprofile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyBottomButton
import com.super_rabbit.wheel_picker.WheelPicker
import org.joda.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MonthDayDialogFragment : BottomSheetDialogFragment() {
    /**
     * The view model is shared through Koin's sharedViewModel, so the host observing onMonthDay
     * receives the confirmed date.
     */
    val viewModel: MonthDayViewModel by sharedViewModel()
    var monthDayYear : LocalDate? = null

    /**
     * Holds at most one pending clamp Runnable; it is removed before a new one is posted and again
     * when the view is destroyed.
     */
    var callBacker: Runnable? = null
    /**
     * False while a finger is down on either wheel; read by the bottom sheet callback in
     * onCreateDialog.
     */
    var enableDrag: Boolean = false

    var monthAdapter = MonthAdapter()
    var dayAdapter = DayAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_month_day, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onDestroyView() {
        // Removing the pending clamp keeps it from running after the view is gone; the Runnable
        // itself also uses the null-safe view.
        callBacker?.let { view?.findViewById<WheelPicker>(R.id.day)?.removeCallbacks(it) }
        callBacker = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<WheelPicker>(R.id.month).adapter = monthAdapter
        requireView().findViewById<WheelPicker>(R.id.day).adapter = dayAdapter
        // These initial positions are set before the value-change listeners below are attached.
        requireView().findViewById<WheelPicker>(R.id.month).scrollTo(6)
        requireView().findViewById<WheelPicker>(R.id.day).scrollTo(15)

        viewModel.onInit().observe(viewLifecycleOwner, Observer { it.peekContent.let {
            // DatePicker months are 0-based and Joda's monthOfYear is 1-based, so March (3)
            // becomes 2; the date-change listener does nothing.
            requireView().findViewById<DatePicker>(R.id.datePicker).init(it.year, it.monthOfYear -1, it.dayOfMonth, DatePicker.OnDateChangedListener { _, _, _, _ -> })
        } })

        requireView().findViewById<WheelPicker>(R.id.month).setOnValueChangeListener(object :com.super_rabbit.wheel_picker.OnValueChangeListener {
            override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
                // A label that is missing from monthsLookup ends the handler without clamping.
                val month = monthAdapter.monthsLookup[newVal] ?: return
                // 1904 is a leap year, so February allows the 29th
                val corresponding31Day = LocalDate.now().withYear(1904).withMonthOfYear(month).dayOfMonth()
                // The maximum of the day-of-month field gives the month's length in 1904, so month
                // 2 gives 29 and month 4 gives 30.
                val maxDayAvailableForThisMonth = corresponding31Day!!.maximumValue
                // This runs only when the day wheel holds a number above that length; for example,
                // day 31 with April chosen is clamped to 30.
                requireView().findViewById<WheelPicker>(R.id.day).currentItem?.toIntOrNull()?.takeIf { it > maxDayAvailableForThisMonth}?.let {
                    callBacker?.let { requireView().findViewById<WheelPicker>(R.id.day).removeCallbacks(it) }
                    // The clamp is issued twice: once immediately below and once more 150 ms later
                    // through this cancellable Runnable.
                    requireView().findViewById<WheelPicker>(R.id.day).postDelayed(Runnable {
                        view?.findViewById<WheelPicker>(R.id.day)?.scrollToValue(maxDayAvailableForThisMonth.toString())
                    }.also { callBacker = it }, 150)

                    requireView().findViewById<WheelPicker>(R.id.day).scrollToValue(maxDayAvailableForThisMonth.toString())
                }
            }
        })
        requireView().findViewById<WheelPicker>(R.id.day).setOnValueChangeListener(object :com.super_rabbit.wheel_picker.OnValueChangeListener {
            override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
                // The month comes from the month wheel's current label; if the label is unknown,
                // no clamp is done.
                val month = monthAdapter.monthsLookup[requireView().findViewById<WheelPicker>(R.id.month).currentItem] ?: return
                val newDay = newVal.toInt()
                val corresponding31Day = LocalDate.now().withYear(1904).withMonthOfYear(month).dayOfMonth()
                val maxDayAvailableForThisMonth = corresponding31Day!!.maximumValue
                // For example, with February selected, scrolling the day to 30 exceeds 29 and
                // sends the wheel back to 29.
                if (newDay > maxDayAvailableForThisMonth) {
                    callBacker?.let { requireView().findViewById<WheelPicker>(R.id.day).removeCallbacks(it) }
                    requireView().findViewById<WheelPicker>(R.id.day).postDelayed(Runnable {
                        view?.findViewById<WheelPicker>(R.id.day)?.scrollToValue(maxDayAvailableForThisMonth.toString())
                    }.also { callBacker = it }, 150)

                    requireView().findViewById<WheelPicker>(R.id.day).scrollToValue(maxDayAvailableForThisMonth.toString())
                }
            }
        })

        requireView().findViewById<ResyBottomButton>(R.id.confirm).setOnClickListener {
            // DatePicker.month is 0-based, so +1 restores Joda's 1-based month; the year, month
            // and day are applied in that order to today's date.
            val date = LocalDate.now().withYear(requireView().findViewById<DatePicker>(R.id.datePicker).year).withMonthOfYear(requireView().findViewById<DatePicker>(R.id.datePicker).month +1).withDayOfMonth(requireView().findViewById<DatePicker>(R.id.datePicker).dayOfMonth)
            // Posting to init means the observer above seeds the DatePicker with this date the
            // next time the dialog opens.
            viewModel.init(date)
            viewModel.onMonthDay(date)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment builds a BottomSheetDialog, which gives access to the sheet
        // container below.
        val dialog: BottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The setup waits for show, when the design_bottom_sheet container and the fragment's view
        // both exist.
        dialog.setOnShowListener { dialog: DialogInterface? ->
            val d = dialog as BottomSheetDialog?
            val bottomSheet = d!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {

                arrayOf(requireView().findViewById<WheelPicker>(R.id.month),requireView().findViewById<WheelPicker>(R.id.day)).forEach {
                    // The sheet may only be dragged once no finger is pressing a picker
                    it.setOnTouchListener { _, event ->
                        enableDrag = when (event.actionMasked) {
                            MotionEvent.ACTION_DOWN -> false
                            MotionEvent.ACTION_UP -> true
                            MotionEvent.ACTION_POINTER_DOWN -> false
                            MotionEvent.ACTION_POINTER_UP -> true
                            MotionEvent.ACTION_CANCEL -> true
                            else -> false
                        }
                        // Returning false leaves the touch for the wheel itself to handle.
                        false
                    }
                }

                val behavior = BottomSheetBehavior.from(bottomSheet)
                // The sheet opens fully expanded instead of peeking.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // A drag that starts while a wheel is pressed is undone by snapping back
                        // to expanded.
                        if (!enableDrag && newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }
        return dialog
    }
}
