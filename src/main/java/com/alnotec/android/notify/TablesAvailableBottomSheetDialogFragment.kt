/*
 * A bottom-sheet dialog fragment that shows a TablesAvailableBottomSheet for data passed in its
 * arguments. newInstance stores the data under "data", and onCreateView reads it back, builds the
 * sheet and attaches a listener. That listener hands the chosen slots to the injected
 * NotifyManager and then closes the dialog. The Koin-injected dependencies are resolved lazily on
 * first use.
 */
package com.alnotec.android.notify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alnotec.android.R
import com.squareup.moshi.Moshi
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

class TablesAvailableBottomSheetDialogFragment : ResyBottomSheetDialogFragment() {
    var disposable: Disposable? = null
    val notifyManager: NotifyManager by inject()
    val moshi: Moshi by inject()
    var view: TablesAvailableBottomSheet? = null

    companion object {
        /**
         * The "data" key must match the one read in onCreateView.
         */
        fun newInstance(data: NotifyOnBottomSheetData) = TablesAvailableBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("data", data)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no arguments or no entry this is null, and the sheet is still returned with its
        // views unfilled.
        val data = arguments?.getParcelable<NotifyOnBottomSheetData>("data")

        view = TablesAvailableBottomSheet(inflater.context).apply {
            data?.let { this.data = it }
        }

        view?.let { _sheet ->
            _sheet.onTablesAvailable = object : TablesAvailableBottomSheet.OnTablesAvailable {
                override fun onTablesAvailable(slot: SlotsToAvailableSlots) {
                    notifyManager.tablesAvailable(slot)
                    // Dismissal follows the manager call, so the slots are handed over before the
                    // dialog closes.
                    dismiss()
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view as? TablesAvailableBottomSheet).apply {

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the subscription held in disposable, if one was assigned.
        disposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for it to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)

    }
}
