/*
 * Shows a bottom-sheet dialog that lets the user pick a pickup time slot from a wheel picker. The
 * data is put into a view model on the hosting activity before the fragment exists. The fragment's
 * own view model is looked up on that same activity, observed, and given the chosen slot. When the
 * dialog is shown, the sheet opens fully expanded. Touches on the picker set a flag that stops the
 * sheet from being dragged while the picker is being scrolled.
 */
package com.alnotec.android.pickup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alnotec.android.R
import com.alnotec.android.notify.PickupBottomSheetData
import com.alnotec.android.notify.ResyBottomSheetDialogFragment
import com.super_rabbit.wheel_picker.WheelPicker
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PickupTimeDialogFragment : ResyBottomSheetDialogFragment() {

    companion object {
        /**
         * Both getViewModel here and sharedViewModel below resolve on the activity, so calling
         * init before creating the fragment hands the data to the instance the fragment will read.
         */
        fun newInstance(activity: FragmentActivity, data: PickupBottomSheetData): PickupTimeDialogFragment {
            activity.getViewModel<PickupBottomSheetViewModel>().init(data)
            return PickupTimeDialogFragment()
        }
    }

    val viewModel by sharedViewModel<PickupBottomSheetViewModel>()

    /**
     * Set by the picker's touch listener and read by the sheet callback; starts true, so dragging
     * is allowed until the picker is touched.
     */
    var enableDrag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            PickupBottomSheet(inflater.context).apply {
                // Tied to viewLifecycleOwner so the observer is dropped with the view; each
                // emission replaces the sheet's data.
                viewModel.pickup().observe(viewLifecycleOwner, Observer {
                    data = it
                })
                // If data or its dineAtHome is null, nothing is sent and the sheet stays open.
                onSlotSelected = {
                    data?.dineAtHome?.let { home ->
                        viewModel.onPickupTimeChange(home to it)
                        dismiss()
                    }
                }
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as? PickupBottomSheet)?.apply {

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also {
            it.setOnShowListener { dialogInterface ->
                val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                (bottomSheet?.getChildAt(0) as? PickupBottomSheet)?.apply {
                    arrayOf(
                            findViewById<WheelPicker>(R.id.pickerStart)
                    ).forEach { wheelPicker ->
                        // The sheet may only be dragged while no finger is on the picker
                        wheelPicker.setOnTouchListener { v, event ->
                            enableDrag = when (event.actionMasked) {
                                MotionEvent.ACTION_DOWN -> false
                                MotionEvent.ACTION_UP -> true
                                MotionEvent.ACTION_POINTER_DOWN -> false
                                MotionEvent.ACTION_POINTER_UP -> true
                                MotionEvent.ACTION_CANCEL -> true
                                else -> false
                            }
                            // The event is not consumed, so the picker still scrolls.
                            false
                        }
                    }
                    // Cannot throw here, because reaching this block required bottomSheet to be
                    // non-null.
                    val behavior = BottomSheetBehavior.from(bottomSheet!!)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {

                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // A drag that starts while a finger is on the picker is undone by
                            // forcing the sheet back to expanded.
                            if (!enableDrag && newState == BottomSheetBehavior.STATE_DRAGGING) {
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                    })

                }

            }
        }
    }
}
