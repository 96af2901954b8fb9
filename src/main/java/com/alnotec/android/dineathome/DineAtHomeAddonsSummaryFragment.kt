/*
 * Shows the add-on order summary and drives checkout for a dine-at-home booking. Before the
 * fragment exists, `newInstance` loads the data into an activity-scoped view model, and the
 * fragment then reads that same instance. It wires adapter and checkout callbacks to that view
 * model and observes its LiveData to update the list, the checkout view and the dialogs. A booking
 * is never sent at once: `BookingDelayView` runs a countdown, and only when it completes is
 * `onReserveNow` called, while cancelling hides the view.
 */
package com.alnotec.android.dineathome

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import com.alnotec.android.R
import com.alnotec.android.accountcreation.TokenExpiredActivity
import com.alnotec.android.events.ApiException
import com.alnotec.android.events.ReserveNow
import com.alnotec.android.fragments.CreditCardDialogFragment
import com.alnotec.android.gone
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.models.ErrorMessage
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.net.ReservationPostRequest
import com.alnotec.android.visible
import com.alnotec.android.widgets.BookingDelayView
import kotlinx.android.synthetic.main.fragment_dine_at_home_summary.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DineAtHomeAddonsSummaryFragment : Fragment() {

    companion object {
        /**
         * `getViewModel` on the activity and `sharedViewModel` in the fragment both resolve to the
         * activity's scope. So `init(data)` here seeds the same instance that the fragment later
         * observes, and it must run before the fragment is shown.
         */
        fun newInstance(activity: FragmentActivity, data: DineAddonPres): DineAtHomeAddonsSummaryFragment {
            val viewModel = activity.getViewModel<DineAtHomeAddonSummaryViewModel>()
            viewModel.init(data)
            return DineAtHomeAddonsSummaryFragment()
        }
    }

    val viewModel: DineAtHomeAddonSummaryViewModel by sharedViewModel()
    /**
     * Screen-wide view model of the preceding add-ons screen, used only to hand duplicate items
     * back to it.
     */
    val previousScreenViewModel: DineAtHomeAddonsViewModel by sharedViewModel()

    val adapter = AddonsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dine_at_home_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.onGratuityOption = {
            viewModel.onGratuityOption(it)
        }
        adapter.onInfoClicked = {
            ResyServiceFeeBottomSheetDialog().show(childFragmentManager, "service_fee")
        }

        // A change duration of zero stops rebound items, such as one refreshed after a gratuity
        // choice, from cross-fading.
        requireView().recyclerView.itemAnimator = DefaultItemAnimator().apply { changeDuration = 0L }
        requireView().recyclerView.adapter = adapter
        requireView().checkoutView.onCreditCard = {
            viewModel.onPaymentMethod(it)
        }
        requireView().checkoutView.onAddCreditCard = {
            val fragment = CreditCardDialogFragment()
            fragment.setOnCreditCardFinishedListener(object : CreditCardDialogFragment.OnCreditCardFinishedListener {
                override fun onCreditCardFinished(paymentMethodModels: List<PaymentMethodModel>) {
                    viewModel.onPaymentMethods(paymentMethodModels)
                }

                override fun onCancelCreditCard() {
                }
            })
            val childManager = childFragmentManager
            activity?.fragmentManager?.apply {
                fragment.show(this, CreditCardDialogFragment.TAG)
            }
        }
        viewModel.disableEnablePlace.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.also {
                // Each event is applied only while its content is unhandled, then it enables or
                // disables the checkout button.
                requireView().checkoutView.isEnabled = it
            }
        }
        requireView().checkoutView.onReserveNow = object : ReserveNow {
            override fun reserveNow(paymentMethod: PaymentMethodModel?) {
                // The listener is set before the countdown starts so that completion or cancel of
                // this run reaches the current payment method.
                requireView().bookingDelayView.setOnCancelListener(object : BookingDelayView.OnCancelListener {
                    override fun onComplete() {
                        viewModel.onReserveNow(paymentMethod)
                    }

                    override fun onCancel() {
                        requireView().bookingDelayView.gone()
                    }

                })
                requireView().bookingDelayView.startCountdown()
                requireView().bookingDelayView.visible()
            }

            // A user who isn't logged in is sent to `TokenExpiredActivity` instead of booking.
            override fun onNotLoggedIn() {
                activity?.also {
                    startActivity(
                            TokenExpiredActivity.newInstance(it, false)
                    )
                }
            }

        }
        requireView().backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // The add-on list is always submitted. The checkout view is bound only when both
        // `resultDetailModel` and `config` are non-null, so a partial model leaves it unchanged.
        viewModel.addonPres.observe(viewLifecycleOwner) {
            adapter.submitList(it.addons)
            it.resultDetailModel?.also { resultDetailModel ->
                it.config?.also { config ->
                    requireView().checkoutView.bind(it.dineAtHomePres, config, resultDetailModel)
                }
            }
        }
        viewModel.bookError.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // Only the first matching branch runs, in order: slot, then existing reservation,
                // then exception. The delay view is hidden after the `when` in every case.
                when {
                    it.reservationSlot != null -> requireView().bookingDelayView.gone()
                    it.existingReservation != null -> {
                        showDoubleBookDialog(it)
                    }
                    it.exception != null -> showErrorDialog(it.exception!!)
                }
                requireView().bookingDelayView.gone()
            }
        }
        viewModel.success.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                requireView().bookingDelayView.gone()
                showFragmentExtension(R.id.fragmentContainer, DineAtHomeAddonsConfirmationFragment.newInstance(requireActivity(), it))
            }
        }
        viewModel.error.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showErrorDialog(ApiException(0, ErrorMessage().apply { message = it.ifEmpty { null } })) }
            // This runs for every emission, even one whose content was already handled.
            requireView().bookingDelayView.gone()
        }
        viewModel.duplicateItems.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // Duplicates go back to the previous screen first. The dialog cannot be cancelled,
                // so pressing OK is the only way out, and it returns to that screen.
                previousScreenViewModel.onAddOnUpdate(it)
                androidx.appcompat.app.AlertDialog.Builder(requireContext())
                        .setMessage(R.string.out_of_stock_message)
                        .setPositiveButton(R.string.dialog_ok_text) { _, _ ->
                            activity?.onBackPressed()
                        }
                        .setCancelable(false)
                        .show()
            }
        }
    }

    private fun showErrorDialog(exception: ApiException) {
        // The server-supplied message takes priority; the code-based string resource is used only
        // when it is null.
        val message: String = exception.errorMessage?.message
                ?: getString(ReservationPostRequest.getMessageID(exception.code))
        // Without an attached context, no dialog is shown and the error is dropped.
        context?.also {
            AlertDialog.Builder(it).create().apply {
                setMessage(message)
                setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.user_notification_info_okay_button)) { dialog, _ ->
                    dialog.dismiss()
                }
                setCancelable(false)
                show()
            }
        }
    }

    private fun showDoubleBookDialog(existingReservation: BookingAttempt) {
        // The venue name may be null if any link in the chain is missing, and it is then formatted
        // into the warning string as null.
        val message = getString(R.string.warning_double_booking, existingReservation.existingReservation?.venue?.name)
        context?.also {
            AlertDialog.Builder(it).create().apply {
                setMessage(message)
                // Declining dismisses the dialog and leaves the summary through back navigation.
                setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.warning_double_booking_cancel)) { dialog, _ ->
                    dialog.dismiss()
                    activity?.onBackPressed()
                }
                setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.warning_double_booking_confirm)) { dialog, _ ->
                    dialog.dismiss()
                    requireView().bookingDelayView.setOnCancelListener(object : BookingDelayView.OnCancelListener {
                        override fun onComplete() {
                            // Unlike the call in `reserveNow`, this passes the attempt's stored
                            // payment method and `true` as a second argument.
                            viewModel.onReserveNow(existingReservation.paymentMethod, true)
                        }

                        override fun onCancel() {
                            requireView().bookingDelayView.gone()
                        }
                    })
                    // Confirming goes through the same countdown as a normal booking, so the user
                    // can still cancel before the request is sent.
                    requireView().bookingDelayView.startCountdown()
                    requireView().bookingDelayView.visible()

                }
            }.show()
        }

    }
}
