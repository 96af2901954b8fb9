/*
 * Shows a cancellable booking countdown and reacts to the shared booking view model's result. When
 * the countdown completes, the model is told the delay has finished, and cancelling backs out of
 * the screen. A result hides the countdown and then may show a double-booking choice or an API
 * error message. Confirming a double booking asks the model to force the booking and restarts the
 * countdown.
 */
package com.alnotec.android.events

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.reservations.UserReservationResponse
import com.alnotec.android.gone
import com.alnotec.android.net.ReservationPostRequest
import com.alnotec.android.visible
import com.alnotec.android.widgets.BookingDelayView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BookReservationFragment : Fragment(), BookingDelayView.OnCancelListener {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the booking state is shared with
     * other fragments of that activity.
     */
    val viewModel: BookReservationViewModel by sharedViewModel()

    override fun onComplete() {
        viewModel.onDelayFinished()
    }

    override fun onCancel() {
        activity?.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_book_reservation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties this subscription to the current view, so it
        // stops when the view is destroyed.
        viewModel.onBooked().observe(viewLifecycleOwner, Observer {
            it.contentIfNotHandled?.let {
                // The checks are ordered and exclusive: a slot beats an existing reservation,
                // which beats an exception. If none is set, the countdown is only hidden.
                if (it.reservationSlot != null) {
                    requireView().findViewById<BookingDelayView>(R.id.bookingDelayView).gone()
                } else if (it.existingReservation != null) {
                    showDoubleBookDialog(existingReservation = it.existingReservation)
                } else if (it.exception != null) {
                    showErrorDialog(it.exception)
                }
                // Runs for every handled result, so any dialog appears without the countdown
                // behind it.
                requireView().findViewById<BookingDelayView>(R.id.bookingDelayView).gone()
            }
        })
        // The countdown restarts each time the view is created, and this fragment receives its
        // completion and cancel callbacks.
        requireView().findViewById<BookingDelayView>(R.id.bookingDelayView).startCountdown()
        requireView().findViewById<BookingDelayView>(R.id.bookingDelayView).setOnCancelListener(this)
    }

    private fun showErrorDialog(it: ApiException) {
        // Prefers the server's message and otherwise falls back to a local string chosen from the
        // status code.
        val message = it.errorMessage?.message ?: getString(ReservationPostRequest.getMessageID(it.code))
        // No dialog is shown when the fragment has no context.
        context?.let {
            val dialog = AlertDialog.Builder(it).create()
            dialog.setMessage(message)
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                resources.getString(R.string.user_notification_info_okay_button)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    private fun showDoubleBookDialog(existingReservation: UserReservationResponse) {
        val message = getString(R.string.warning_double_booking, existingReservation.venue.name)
        context?.let {
            val dialog = AlertDialog.Builder(it).create()
            dialog.setMessage(message)
            // Declining dismisses the dialog and leaves the screen, abandoning the booking.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.warning_double_booking_cancel)) { dialog, _ ->
                dialog.dismiss()
                activity?.onBackPressed()
            }
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.warning_double_booking_confirm)) { dialog, _ ->
                dialog.dismiss()
                // The observer hid the countdown before this dialog, so forcing the booking shows
                // it and starts it again.
                viewModel.onForceBook()
                requireView().findViewById<BookingDelayView>(R.id.bookingDelayView).visible()
                requireView().findViewById<BookingDelayView>(R.id.bookingDelayView).startCountdown()
            }
            dialog.show()
        }
    }
}
