/*
 * Runs a bottom sheet dialog whose content is a NotifyOnBottomSheet view, filled from the
 * NotifyOnBottomSheetData that newInstance stores under the "data" argument. onCreateView builds
 * and keeps the view, and onViewCreated gives it that data and hooks up its two buttons. Done
 * dismisses the sheet, and adding a payment method asks the host activity to open the credit card
 * section. onResume refreshes the resySelect value from storage on every resume. onCreateDialog
 * keeps the sheet fully expanded and stops it from being dragged down.
 */
package com.alnotec.android.notify

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResyBaseActivity
import com.alnotec.android.enums.Section
import com.alnotec.android.managers.ResyStorageManager
import com.squareup.moshi.Moshi
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

class NotifyOnBottomSheetDialogFragment : ResyBottomSheetDialogFragment() {

    val application by inject<ResyApplication>()
    var disposable: Disposable? = null

    /**
     * Set in onCreateView and null before that; onResume reads it to push the refreshed data back
     * into the view.
     */
    var view: NotifyOnBottomSheet? = null

    val moshi: Moshi by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return NotifyOnBottomSheet(context).also {
            view = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view as? NotifyOnBottomSheet)?.apply {
            // The key must match the one newInstance writes; a missing or mistyped argument leaves
            // the view's data as it was.
            val data = arguments?.getParcelable("data") as? NotifyOnBottomSheetData
            data?.apply {
                (view as NotifyOnBottomSheet).data = this
            }

            onDoneClicked = (object : NotifyOnBottomSheet.OnDoneClicked {
                override fun onDoneClicked() {
                    dismiss()
                }
            })

            onAddPaymentMethodCLicked = (object : NotifyOnBottomSheet.OnAddPaymentMethodClicked {
                // If the host is not a ResyBaseActivity, the safe cast turns the click into a
                // no-op.
                override fun onAddPaymentMethod() {
                    (activity as? ResyBaseActivity)?.openDialog(Section.CREDIT_CARD)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        (view as? NotifyOnBottomSheet)?.apply {
            // copy keeps every other field and replaces only resySelect; if data is still null it
            // stays null.
            data = data?.copy(resySelect = ResyStorageManager.getResySelect(this@NotifyOnBottomSheetDialogFragment.context))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, or the theme is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // keep the sheet expanded and snap it back whenever the user starts dragging it
        dialog.setOnShowListener { di ->
            val d = di as BottomSheetDialog
            // The lookup is done in the show listener because the Material sheet container only
            // exists once the dialog is shown.
            val layout = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(layout!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Any drag is forced back to expanded, so the user can only leave through Done
                    // or the dialog's other dismiss paths.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
        return dialog
    }

    companion object {
        /**
         * The data goes into arguments rather than a field so that it survives the fragment being
         * recreated.
         */
        fun newInstance(data: NotifyOnBottomSheetData): NotifyOnBottomSheetDialogFragment {
            return NotifyOnBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
        }
    }
}
