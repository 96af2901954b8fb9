/*
 * Shows the user's saved payment methods in a recycler list backed by a PaymentViewModel shared
 * with the hosting activity. The list adapter is rebuilt whenever paymentMethods emits, and its
 * row actions return through paymentListener. That listener drives one bottom sheet: a card
 * options menu that can lead into a delete confirmation, plus a credit info dialog and venue
 * navigation. ViewModel events and messages appear in a snackbar. With an accessibility service
 * on, focus is saved before opening the add-card screen and restored on resume.
 */
package com.alnotec.android.ui.payment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alnotec.android.getAllChildren
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.back.BackFragment
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.fragment_payment.*
import kotlinx.android.synthetic.main.fragment_payment.view.*
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PaymentFragment: Fragment(), BackFragment {
    private val mFocusManager = ActionableFocusManager()
    /**
     * Resolved through Koin with the activity as store owner, so the instance outlives this
     * fragment and is shared with other screens of the same activity; the lazy block uses no
     * synchronization.
     */
    val viewModel: PaymentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }, clazz = PaymentViewModel::class)
    }
    /**
     * Receives row actions from PaymentAdapter. Every action reuses the single paymentBottomSheet
     * view and replaces its header, options and listener each time, so only the most recently set
     * listener reacts.
     */
    private val paymentListener = object: PaymentAdapter.PaymentListListener {
        override fun showCardOptions(cardId: Int, display: String) {

            view!!.paymentBottomSheet.setHeader(String.format(getString(R.string.payment_options_sheet_header, display)))
            view!!.paymentBottomSheet.setOptions(resources.getStringArray(R.array.payment_bottom_sheet_options))
            view!!.paymentBottomSheet.setResyBottomSheetListener(object : ResyBottomSheetView.ResyBottomSheetListener {
                override fun onOptionSelected(which: Int) {
                    // Option 0 makes the card the default and closes the sheet. Option 1 hands
                    // over to removeCard, which reuses the still-open sheet for the confirmation.
                    // Any other index does nothing.
                    when(which) {
                        0 -> {
                            viewModel.setDefaultPaymentMethod(cardId, display)
                            paymentAdapter.delayFocus()
                            view!!.paymentBottomSheet.closeBottomSheet()
                        }
                        1 -> {
                            paymentAdapter.delayFocus()
                            removeCard(cardId)
                        }
                    }
                }

                override fun onClose() {

                }
            })
            view!!.paymentBottomSheet.openBottomSheet()

        }

        override fun removeCard(cardId: Int) {
            view!!.paymentBottomSheet.openBottomSheet()
            view!!.paymentBottomSheet.setHeader(R.string.payment_confirmation_sheet_header)
            view!!.paymentBottomSheet.setOptions(context?.resources?.getStringArray(R.array.payment_confirmation_options))
            view!!.paymentBottomSheet.setResyBottomSheetListener(object : ResyBottomSheetView.ResyBottomSheetListener {
                override fun onOptionSelected(option: Int) {
                    // Only option 0 deletes the card, but any option closes the sheet, and onClose
                    // then delays the adapter's focus.
                    when(option){
                        0 -> {
                            viewModel.deletePaymentMethod(cardId)
                        }
                    }
                    view!!.paymentBottomSheet.closeBottomSheet()
                }

                override fun onClose() {
                    paymentAdapter.delayFocus()
                }
            })
        }

        override fun showCreditInfo() {
            // Uses the Material alert theme from Lollipop on, and the default dialog theme below
            // it.
            val builder: AlertDialog.Builder = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
            } else {
                AlertDialog.Builder(context)
            }
            // Have to check if version >=23
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Context.getColor(int) needs API 23, so below Marshmallow no dialog is shown at
                // all. The neutral button is styled only after show(), because getButton returns
                // the button only once the dialog has been created.
                builder.setMessage(R.string.payment_credit_info_text)
                    .setTitle(R.string.payment_credit_info_header)
                    .setNeutralButton(R.string.payment_credit_info_ok, { dialog, _ -> dialog?.dismiss()})
                    .show()
                    .getButton(DialogInterface.BUTTON_NEUTRAL)
                    .setBackgroundColor(context!!.getColor(R.color.dialog_button_bg))
            }
        }

        override fun goToVenue(venueId: Int) {
            navigationListener.goToVenue(venueId)
        }
    }
    /**
     * Must be assigned by the host before the add button is tapped or a venue is opened, otherwise
     * reading it throws.
     */
    lateinit var navigationListener: NavigationListener
    /**
     * Set only in updateData when a non-null list arrives. Listener callbacks come from that same
     * adapter, so it is already assigned when they run.
     */
    private lateinit var paymentAdapter: PaymentAdapter
    companion object {
        const val TAG: String = "PaymentFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    /**
     * Pops this fragment off the back stack and always reports true.
     */
    override fun onBack(): Boolean {
        fragmentManager?.popBackStack()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.paymentBackButton.setOnClickListener { fragmentManager?.popBackStack() }
        view.paymentAddButton.setOnClickListener {
            // With an accessibility service running, the add button is recorded so onResume can
            // return focus to it after the add-card screen closes.
            if(ResyApplication.getInstance().isAccessServiceEnabled()){
                mFocusManager.savePaymentDialogPaymentActionableId(paymentAddButton)
            }
            navigationListener.goToAddCard()
        }

        // Called once here and again on every event, so each event rechecks the payment list. An
        // event's content reaches the snackbar only the first time it is read.
        updateData()
        viewModel.events.observe(this.viewLifecycleOwner, Observer {
            updateData()
            it?.contentIfNotHandled?.let { data ->
                paymentSnackBar.showSnackBar(data, activity?.window)
            }
        })
    }

    private fun updateData() {
        viewModel.paymentMethods.observe(this.viewLifecycleOwner, Observer {
            if(it != null) {
                // A new adapter replaces the old one for every non-null list. Null emissions leave
                // the current list unchanged.
                view!!.paymentRecyclerView.adapter = context?.run {
                   PaymentAdapter(it, paymentListener, this)
                }
                paymentAdapter = view!!.paymentRecyclerView.adapter as PaymentAdapter
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.message.observe(this.viewLifecycleOwner, Observer {
            it?.let { data ->
                paymentSnackBar.showSnackBar(data, activity?.window)
            }
        })
        val resyApplication = ResyApplication.getInstance()
        if(resyApplication.isAccessServiceEnabled()){
            // Restores focus to the saved actionable among the layout's children if one was
            // stored; otherwise focus starts on the back button.
            if(ActionableFocusManager.isPaymentActionableSet){
                mFocusManager.setPaymentDialogFocusedActionable(fragmentPaymentLayout.getAllChildren())
            }else{
                mFocusManager.focusAccessibilityAction(paymentBackButton)
            }
        }
    }
}
