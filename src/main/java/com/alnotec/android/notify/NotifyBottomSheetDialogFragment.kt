/*
 * Shows a bottom sheet where the user confirms notify time windows, then checks for open tables
 * before registering a notification. newInstance puts the input data into the activity-scoped view
 * model, and the fragment reads that same instance back through sharedViewModel, observing it to
 * fill the sheet and to wire the confirm callback. On confirm, availability is checked first. Open
 * slots replace this sheet with a tables sheet; otherwise a notify request is sent, and success
 * replaces it with a confirmation sheet. The dialog also keeps the sheet expanded while a finger
 * rests on either wheel picker.
 */
package com.alnotec.android.notify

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
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.managers.ResyStorageManager
import com.super_rabbit.wheel_picker.WheelPicker
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class NotifyBottomSheetDialogFragment : ResyBottomSheetDialogFragment() {
    companion object {
        fun newInstance(activity: FragmentActivity, data: NotifyBottomSheetData): NotifyBottomSheetDialogFragment {
            // The data goes into the activity's view model rather than fragment arguments, so the
            // sharedViewModel below resolves this same initialised instance.
            activity.getViewModel<NotifyBottomSheetViewModel>().init(data)
            return NotifyBottomSheetDialogFragment()
        }
    }

    val notifyManager: NotifyManager by inject()
    /**
     * Holds whichever request is in flight, the availability check or the notify call, so starting
     * either one cancels the other.
     */
    var disposable: Disposable? = null
    val application: ResyApplication by inject()

    val tracker: ResyMixpanelTracker by inject()
    val viewModel: NotifyBottomSheetViewModel by sharedViewModel()

    /**
     * Written by the picker touch listener and read by the sheet callback; true means the sheet
     * may be dragged.
     */
    var enableDrag = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = NotifyBottomSheet(inflater.context)
        // Observing with the view lifecycle stops updates once the view is destroyed, and each
        // emission replaces the sheet's displayed data.
        viewModel.notify().observe(viewLifecycleOwner, Observer { data ->
            view.data = data
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as? NotifyBottomSheet)?.let { notifyBottomSheet ->
            viewModel.notify().observe(viewLifecycleOwner, Observer { data ->
                notifyBottomSheet.onConfirmClicked = (object : NotifyBottomSheet.OnConfirmClicked {
                    // The listener is rebuilt on every emission, so it always captures the latest
                    // NotifyBottomSheetData.
                    override fun onConfirmClicked(notifies: Notifies) {
                        // Cancels an earlier check so repeated taps cannot deliver two results.
                        disposable?.dispose()
                        disposable = notifyManager.checkAvailableTables(notifies, data)
                            .compose(ResySchedulers.singleDefault())
                            .subscribe({ slots ->
                                if (slots.availableSlots.isNotEmpty()) {
                                    // Only the first entry feeds the summary, and first() throws
                                    // if notifies.notifies is empty.
                                    val notifyData = notifies.notifies.first()
                                    val onSheetData = NotifyOnBottomSheetData(
                                        numberOfGuests = data.numberOfGuests,
                                        venueName = data.venue.name,
                                        dayOfWeek = notifyData.dayOfWeek,
                                        date = notifyData.date,
                                        timeStart = notifyData.startTime,
                                        timeEnd = notifyData.endTime,
                                        resySelect = ResyStorageManager.getResySelect(context)
                                    )
                                    showAvailableTables(onSheetData, notifies, slots)
                                } else {
                                    // No open slots, so the user is subscribed for a notification
                                    // instead.
                                    sendNotifyRequest(data, notifies)
                                }
                            }) {
                                // Errors are only printed: the sheet stays open and no notify
                                // request is sent.
                                it.printStackTrace()
                            }

                    }

                })
            })
        }
    }

    private fun sendNotifyRequest(data: NotifyBottomSheetData, notifies: Notifies) {
        disposable?.dispose()
        // The result is a Boolean, and false leaves this sheet open with nothing further
        // happening.
        disposable = notifyManager.notify(notifies, data)
            .subscribe({
                if (it) {
                    // One tracking event is sent per notify entry, each with the same venue.
                    notifies.notifies.forEach {
                        tracker.trackSetNotify(
                            activity.getTrackerContext(),
                            data.venue,
                            it
                        )
                    }
                    // This sheet is dismissed before the confirmation sheet is built, so a null
                    // fragmentManager below leaves neither sheet showing.
                    dismiss()
                    val notifyData = notifies.notifies.first()
                    val notifyDialog = NotifyOnBottomSheetDialogFragment.newInstance(
                        NotifyOnBottomSheetData(
                            numberOfGuests = data.numberOfGuests,
                            venueName = data.venue.name,
                            dayOfWeek = notifyData.dayOfWeek,
                            date = notifyData.date,
                            timeStart = notifyData.startTime,
                            timeEnd = notifyData.endTime,
                            resySelect = ResyStorageManager.getResySelect(context)
                        )
                    )
                    notifyDialog.show(
                        fragmentManager ?: return@subscribe,
                        NotifyOnBottomSheetDialogFragment::class.java.name
                    )
                }
            }) {
                it.printStackTrace()
            }
    }

    private fun showAvailableTables(
        data: NotifyOnBottomSheetData,
        notifies: Notifies,
        availableSlot: SlotsToAvailableSlots
    ) {

        // The same replace pattern applies here: copy adds the found slots to the summary data
        // before it is handed over.
        dismiss()
        TablesAvailableBottomSheetDialogFragment.newInstance(
            data.copy(
                slots = availableSlot
            )
        ).show(
            fragmentManager ?: return,
            TablesAvailableBottomSheetDialogFragment::class.java.name
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a pending result from calling dismiss or show on a destroyed
        // fragment.
        disposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog builds the dialog for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // The sheet's content only exists once the dialog is shown, so the lookup runs in the
            // show listener; design_bottom_sheet is the Material container holding the inflated
            // view.
            setOnShowListener { di ->
                val bottomSheetView =
                    (di as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // If the container's first child is not a NotifyBottomSheet, the safe cast yields
                // null and none of the drag handling is installed.
                val notifyBottomSheet = bottomSheetView?.getChildAt(0) as? NotifyBottomSheet

                notifyBottomSheet?.apply {
                    val pickers = arrayOf(
                        this.findViewById<WheelPicker>(R.id.pickerStart),
                        this.findViewById<WheelPicker>(R.id.pickerEnd)
                    )
                    // Sheet dragging is blocked while a finger is on a picker
                    pickers.forEach {
                        // Returning false leaves the touch to the picker, so scrolling still works
                        // and this listener only records state. Example: ACTION_DOWN on
                        // pickerStart sets false, any drag that moves the sheet into DRAGGING is
                        // snapped back, and ACTION_UP sets true again.
                        it.setOnTouchListener { _, event ->
                            enableDrag = when (event.actionMasked) {
                                // Every other action, MOVE included, keeps dragging blocked; only
                                // a lifted finger or a cancelled touch re-enables it.
                                MotionEvent.ACTION_DOWN -> false
                                // ACTION_POINTER_UP also re-enables dragging, even while another
                                // finger remains down.
                                MotionEvent.ACTION_UP,
                                MotionEvent.ACTION_CANCEL,
                                MotionEvent.ACTION_POINTER_UP -> true
                                else -> false
                            }
                            false
                        }
                    }
                    // The non-null assertion holds because notifyBottomSheet was itself found
                    // inside bottomSheetView.
                    BottomSheetBehavior.from(bottomSheetView!!).apply {
                        // Starts fully expanded so both pickers are visible.
                        state = BottomSheetBehavior.STATE_EXPANDED
                        setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                // While a picker is being touched, any drag attempt is undone by
                                // forcing the sheet back to expanded.
                                if (!enableDrag && newState == BottomSheetBehavior.STATE_DRAGGING) {
                                    state = BottomSheetBehavior.STATE_EXPANDED
                                }
                            }

                            // Slide progress is not used.
                            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                        })
                    }
                }

            }
        }

    }

}
