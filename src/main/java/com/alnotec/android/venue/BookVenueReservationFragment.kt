/*
 * Shows a countdown while a reservation is placed, then reacts to the result that the shared
 * BookVenueReservationViewModel reports through onBooked. A booked slot hides the countdown, an
 * existing reservation raises a double-booking dialog, and an API error raises an error dialog.
 * The countdown starts when the view is created; finishing it calls onDelayFinished, and
 * cancelling it backs out of the screen. Confirming a double booking calls onForceBook and
 * restarts the countdown.
 */
package com.alnotec.android.venue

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
import com.alnotec.android.events.ApiException
import com.alnotec.android.gone
import com.alnotec.android.net.ReservationPostRequest
import com.alnotec.android.visible
import com.alnotec.android.widgets.BookingDelayView
import kotlinx.android.synthetic.main.fragment_book_reservation.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BookVenueReservationFragment : Fragment(), BookingDelayView.OnCancelListener {

    /**
     * This is the activity-scoped instance that BookVenueFragment initialises before it shows this
     * fragment.
     */
    private val viewModel: BookVenueReservationViewModel by sharedViewModel()

    /**
     * Called by BookingDelayView when the countdown finishes.
     */
    override fun onComplete() {
        viewModel.onDelayFinished()
    }

    override fun onCancel() {
        activity?.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_book_reservation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.onBooked().observe(viewLifecycleOwner, Observer { consumable ->
            consumable.getContentIfNotHandled()?.also {
                // Branches are checked in order, so a result carrying a slot never shows a dialog
                // even if other fields are set; when all three are null, only the countdown is
                // hidden.
                when {
                    it.reservationSlot != null -> bookingDelayView.gone()
                    it.existingReservation != null -> it.existingReservation.showDoubleBookDialog()
                    it.exception != null -> it.exception.showErrorDialog()
                }
                // Runs for every handled result, so the countdown is hidden behind any dialog too.
                bookingDelayView.gone()
            }
        })

        // Restarts on every view creation; the listener registered next receives onComplete and
        // onCancel.
        bookingDelayView.startCountdown()
        bookingDelayView.setOnCancelListener(this)
    }

    private fun ApiException.showErrorDialog() {
        // The server's message is used when present; otherwise the error code is mapped to a local
        // string resource.
        val message = errorMessage?.message ?: getString(ReservationPostRequest.getMessageID(code))
        context?.also {
            AlertDialog.Builder(it).create().apply {
                setMessage(message)
                setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    resources.getString(R.string.user_notification_info_okay_button)
                ) { dialog, _ -> dialog.dismiss() }
                show()
            }
        }
    }

    private fun UserReservationResponse.showDoubleBookDialog() {
        // At a venue that takes one reservation a day, booking anyway (replace) gives up the one held there.
        val oneADay = viewModel.wrapper.resultDetailModel.venue.let { it.id.resy == venue.id.toString() && it.config.allowMultipleResys == 0 }
        // Example: the ids match and allowMultipleResys is 0, so the replace warning is shown; a
        // different venue or any other value gives the plain warning. Both are formatted with the
        // held reservation's venue name.
        val message = getString(if (oneADay) R.string.warning_double_booking_replace else R.string.warning_double_booking, venue.name)
        context?.also {
            AlertDialog.Builder(it).create()
                .apply {
                    setMessage(message)
                    setButton(
                        AlertDialog.BUTTON_NEGATIVE,
                        getString(R.string.warning_double_booking_cancel),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                // Declining also leaves this screen through the activity's back
                                // handling.
                                activity?.onBackPressed()
                            }

                        })
                    setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        getString(R.string.warning_double_booking_confirm),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                // Force booking reuses the countdown, so its completion again
                                // reaches onDelayFinished through onComplete.
                                viewModel.onForceBook()
                                // The countdown is the fragment's: a bare name here looks in the dialog.
                                this@BookVenueReservationFragment.bookingDelayView.visible()
                                this@BookVenueReservationFragment.bookingDelayView.startCountdown()
                            }

                        })
                    show()
                }
        }
    }
}
