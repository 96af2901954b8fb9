/*
 * Shows a bottom sheet for a venue's existing notifies and lets the user edit or remove them. The
 * companion newInstance loads the data into the activity's EditDeleteNotifyViewModel before the
 * fragment exists. The fragment reaches that same view model through sharedViewModel and copies
 * each emitted value into its custom sheet view. Editing closes this sheet and opens a
 * NotifyBottomSheetDialogFragment built from the first notify. Removing deletes every notify
 * together and closes the sheet once all deletions succeed.
 */
package com.alnotec.android.notify

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.alnotec.android.ResySchedulers
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.managers.ResyStorageManager
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditDeleteNotifyBottomSheetDialogFragment : ResyBottomSheetDialogFragment(){

    val service: ResyService by inject()
    val notifyManager: NotifyManager by inject()
    val app: ResyApplication by inject()
    val tracker: ResyMixpanelTracker by inject()
    val editDeleteViewModel: EditDeleteNotifyViewModel by sharedViewModel()
    lateinit var view: EditDeleteNotifyBottomSheet
    var disposable : Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be in place before the dialog is built, so it is set here as well as in
        // onAttach.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = EditDeleteNotifyBottomSheet(inflater.context)

        // Observing with viewLifecycleOwner ends delivery when the view is destroyed, and each
        // emission replaces the sheet's data.
        editDeleteViewModel.editDelete().observe(viewLifecycleOwner, Observer { data ->
            view.data = data
        })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit view property is assigned in onCreateView, so the listeners are attached
        // here; the parameter named view hides the property, which is why this.view is used.
        this.view.editListener = editListener
        this.view.removeListener = removeListener
    }

    val editListener = object : EditDeleteNotifyBottomSheet.OnEditNotifyClicked{
        override fun onEdit(data: EditDeleteNotifyBottomSheetData) {
            dismiss()
            // first() throws if notifies is empty. Seats, day and meal type come from the first
            // notify, but the whole list is passed on.
            val notify = data.notifies.first()
            activity?.let { att ->
                val option = data.venue.findOption(notify.serviceTypeId) ?: return
                val fragment = NotifyBottomSheetDialogFragment.newInstance(
                        att,
                        NotifyBottomSheetData(
                                notify.numSeats,
                                data.venue,
                                data.notifies,
                                notify.day.localDate,
                                ResyStorageManager.getResySelect(context),
                                MealType.from(notify.serviceTypeId),
                                option
                        )
                )
                fragmentManager?.let { manager ->
                    fragment.show(manager, NotifyBottomSheetDialogFragment::class.java.name)
                }
            }

        }
    }

    val removeListener = object : EditDeleteNotifyBottomSheet.OnRemoveNotifyClicked{
        override fun onRemove(data: EditDeleteNotifyBottomSheetData) {

            // Each notify gets its own deletion Single, and its unset event is tracked only after
            // that deletion succeeds.
            val deletes = data.notifies.map { notify ->
                notifyManager.deleteNotify(notify).doAfterSuccess {
                    tracker.trackUnsetNotify(activity.getTrackerContext(), data.venue, notify)
                }
            }

            // Any earlier removal request is dropped before a new one starts, so repeated taps do
            // not run several.
            disposable?.dispose()
            // zip waits for every deletion, and any single failure fails it. The error is
            // swallowed and the sheet stays open. The results are reduced to one flag, for example
            // false and true give true, but success dismisses either way.
            disposable = Single.zip(deletes) { array: Array<Any> -> array.map { it as Boolean } }
                    .compose(ResySchedulers.singleDefault())
                    .map { it.any { it } }
                    .subscribeBy(
                            onSuccess = {
                                dismiss()
                            },
                            onError = {}
                    )
        }

    }

    companion object {
        /**
         * The view model is initialised before the fragment is created, so this is the path that
         * supplies the sheet's data.
         */
        fun newInstance(activity: FragmentActivity, data: EditDeleteNotifyBottomSheetData): EditDeleteNotifyBottomSheetDialogFragment {
            activity.getViewModel<EditDeleteNotifyViewModel>().init(data)
            return EditDeleteNotifyBottomSheetDialogFragment()
        }
    }
}
