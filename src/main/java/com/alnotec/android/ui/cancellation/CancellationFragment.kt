/*
 * Shows the cancellation policy for one reservation slot and lets the user either change the
 * reservation by reopening its venue, or cancel it after confirming in a bottom sheet. The host
 * must assign reservationSlot before the view is created, because onViewCreated reads it once to
 * build the policy text and decide whether the change button is visible. Venue navigation goes
 * through the shared CancellationViewModel: its onOpenVenue and onOpenEvent events each replace
 * the fragment container with a VenueFragment. A confirmed cancellation updates the user and
 * reservations view models and switches the main view to the profile; a failure shows an error
 * snackbar.
 */
package com.alnotec.android.ui.cancellation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alnotec.android.R
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.dineathome.DineAtHomeAddonsConfirmationFragment
import com.alnotec.android.gone
import com.alnotec.android.ui.mainview.MainViewModel
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView
import com.alnotec.android.ui.resysnackbar.ResySnackBar
import com.alnotec.android.ui.resysnackbar.SnackBarConstants
import com.alnotec.android.ui.user.UserFragment
import com.alnotec.android.ui.user.UserViewModel
import com.alnotec.android.ui.user.reservations.ReservationsFragment
import com.alnotec.android.ui.user.reservations.ReservationsViewModel
import com.alnotec.android.utils.expandTouchArea
import com.alnotec.android.venue.BackTo
import com.alnotec.android.venue.VenueFragment
import com.alnotec.android.widgets.ResyTextView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CancellationFragment : Fragment() {

    companion object {
        const val TAG = "CancellationFragment"
    }

    var navigationListener: NavigationListener? = null
    /**
     * Read only in onViewCreated and the click handlers; null leaves the policy text empty and
     * hides the change button.
     */
    var reservationSlot: ReservationSlot? = null

    /**
     * The sharedViewModel delegates are scoped to the host activity, so these instances are shared
     * with the other fragments that show the profile, reservations and main view.
     */
    val viewModel: CancellationViewModel by sharedViewModel()
    val mainViewModel: MainViewModel by sharedViewModel()
    val reservationsViewModel: ReservationsViewModel by sharedViewModel()
    val userViewModel: UserViewModel by sharedViewModel()

    var backTo: BackTo = BackTo.FINDER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cancellation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.cancellationBackButton).setOnClickListener {
            activity?.onBackPressed()
        }

        // Each policy entry is followed by a newline, so ["A", "B"] becomes "A\nB\n"; a null or
        // empty list gives an empty string.
        var cancellationPolicy = ""
        reservationSlot?.cancellationPolicy?.forEach {
            cancellationPolicy += "$it\n"
        }
        requireView().findViewById<ResyTextView>(R.id.cancellationInfo).text = cancellationPolicy

        // The change button stays visible only when changeAllowed is true and isPickup is not
        // true; a null isPickup counts as not pickup.
        if (reservationSlot?.changeAllowed == true) {
            if (reservationSlot?.isPickup == true) {
                requireView().findViewById<ResyTextView>(R.id.cancellationChangeButton).gone()
            } else {
                requireView().findViewById<ResyTextView>(R.id.cancellationChangeButton).visibility = View.VISIBLE
                requireView().findViewById<ResyTextView>(R.id.cancellationChangeButton).expandTouchArea()
            }
        } else {
            requireView().findViewById<ResyTextView>(R.id.cancellationChangeButton).gone()
        }
        requireView().findViewById<ResyTextView>(R.id.cancellationCancelButton).expandTouchArea()

        requireView().findViewById<ResyTextView>(R.id.cancellationChangeButton).setOnClickListener {
            // The !! holds in practice because the button is only visible when
            // reservationSlot?.changeAllowed was true, which needs a non-null slot at view
            // creation.
            viewModel.onGoToVenue(reservationSlot!!)
        }

        viewModel.onOpenEvent().observe(viewLifecycleOwner) { venueEvent ->
            venueEvent.getContentIfNotHandled()?.let { event ->
                val fragment: Fragment = VenueFragment.newInstance(
                    requireActivity(),
                    event.venue,
                    event.day,
                    event.numSeats,
                    event
                )

                showFragmentExtension(R.id.fragmentContainer, fragment)
            }
        }
        viewModel.onOpenVenue().observe(viewLifecycleOwner) { venueEvent ->
            venueEvent.getContentIfNotHandled()?.let { (venue, slot) ->
                // Return to the screen that opened this cancellation view
                val to = when (parentFragment) {
                    is UserFragment, is ReservationsFragment -> BackTo.PROFILE
                    is DineAtHomeAddonsConfirmationFragment -> BackTo.CONFIRMATION
                    else -> BackTo.FINDER
                }
                val fragment: Fragment = VenueFragment.newInstance(
                    requireActivity(),
                    venue,
                    slot,
                    to
                )

                showFragmentExtension(R.id.fragmentContainer, fragment)
            }
        }

        requireView().findViewById<ResyTextView>(R.id.cancellationCancelButton).setOnClickListener {
            // A new listener is attached on every cancel tap, replacing the previous one before
            // the sheet opens.
            requireView().findViewById<ResyBottomSheetView>(R.id.cancellationBottomSheet).setResyBottomSheetListener(object : ResyBottomSheetView.ResyBottomSheetListener {
                override fun onOptionSelected(option: Int) {
                    // 0 confirms the cancellation, 1 only dismisses the sheet
                    when (option) {
                        0 -> {
                            requireView().findViewById<ResyBottomSheetView>(R.id.cancellationBottomSheet).closeBottomSheet()
                            // The result is observed against the fragment view's lifecycle, not
                            // the activity's.
                            activity?.let { activity ->
                                viewModel.cancelReservation(reservationSlot?.resyToken).observe(viewLifecycleOwner) { cancelled ->
                                    if (cancelled) {
                                        // Both list view models are told about the cancelled slot
                                        // before the main view switches to the profile.
                                        userViewModel.onCancelled(reservationSlot)
                                        reservationsViewModel.onCancelled(reservationSlot)
                                        mainViewModel.showUserProfile()
                                    } else {
                                        requireView().findViewById<ResySnackBar>(R.id.cancellationSnackBar)
                                            .showSnackBar(SnackBarConstants.GENERIC_ERROR, activity.window)
                                    }
                                }
                            }
                        }
                        1 -> requireView().findViewById<ResyBottomSheetView>(R.id.cancellationBottomSheet).closeBottomSheet()
                    }
                }

                override fun onClose() {
                }
            })
            requireView().findViewById<ResyBottomSheetView>(R.id.cancellationBottomSheet).openBottomSheet()
        }
    }
}
