/*
 * Lists the user's past and upcoming reservations and turns a tap into an action: a bottom sheet
 * of options for an upcoming visit, a rating prompt for an unrated past one, or an add-ons screen
 * for a pickup. On each resume the list comes from the activity-scoped ReservationsViewModel, and
 * every emission builds a new RecyclerView adapter. The view model also emits the selected
 * reservation and the sheet's option ids, which are cached in fields so the sheet listeners can
 * act on them later. A chosen option leads to a contacts invite, map directions, a calendar entry,
 * a special request or payment. A cancellation reported by the shared CancellationViewModel
 * removes the fragment in the container and reloads the list.
 */
package com.alnotec.android.ui.user.reservations

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.arch.Consumable
import com.alnotec.android.back.BackFragment
import com.alnotec.android.back.onBackExtension
import com.alnotec.android.back.removeFragmentExtension
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.contactsselection.ContactsDialogFragment
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.reservations.convertPickups
import com.alnotec.android.dineathome.DineAtHomeAddonsConfirmationFragment
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.cancellation.CancellationViewModel
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView
import com.alnotec.android.ui.resybottomsheet.ViewHeaderListener
import com.alnotec.android.ui.resysnackbar.ResySnackBar
import com.alnotec.android.ui.user.ReservationListListener
import com.alnotec.android.ui.user.ReservationsAdapter
import com.alnotec.android.ui.user.UserFragment
import com.alnotec.android.ui.user.UserViewModel
import com.alnotec.android.ui.user.determineBottomSheetAction
import com.alnotec.android.ui.user.showResyPay
import com.alnotec.android.ui.user.notifications.NotificationHeaderItem
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

/**
 * A fragment that represents a list of past and future reservations
 */
class ReservationsFragment : Fragment(), BackFragment {

    /**
     * Set by the host; while it is null, every navigation call here is silently skipped.
     */
    var navigationListener: NavigationListener? = null

    /**
     * Built once per view and reused each time the sheet opens; setVenueInfo refills it for the
     * tapped reservation.
     */
    private var reservationViewHeader: ReservationViewHeader? = null

    /**
     * Mirrors viewModel.selectedReservation; until it emits, detail, cancel and payment do
     * nothing, while directions and calendar work with null parts.
     */
    private var selectedReservation: ReservationSlot? = null
    /**
     * Option ids in the order the sheet shows them, so a tapped index maps straight to an id here.
     */
    private var reservationOptions: List<Int>? = null

    val resyService: ResyService by inject()
    private val mFocusManager: ActionableFocusManager = ActionableFocusManager()

    /**
     * Holds one pickup fetch at most: a new pickup tap disposes the previous fetch, and
     * onDestroyView disposes it so no result arrives after the view is gone.
     */
    private var pickupRequest: Disposable? = null

    /**
     * Runs after contacts are invited and shows a green confirmation snackbar; requireView throws
     * if the view no longer exists.
     */
    private val contactsInvitedListener = ContactsDialogFragment.OnContactsInvitedListener {
        val snackBar = requireView().findViewById<ResySnackBar>(R.id.reservationsSnackBar)
        snackBar.showSnackBar(R.string.user_reservation_invitation_sent_message, R.color.snack_bar_green, activity?.window)
    }

    private val bottomSheetHeaderListener = object : ViewHeaderListener {
        override fun onViewHeaderInteraction(option: Int) {
            when (option) {
                // The sheet closes for any option, including unknown ones.
                ReservationViewHeader.OPTION_DETAIL -> selectedReservation?.let { navigationListener?.goToReservationDetails(it) }
                ReservationViewHeader.OPTION_CHANGE_CANCEL -> selectedReservation?.let { navigationListener?.goToCancellation(it) }
            }
            requireView().findViewById<ResyBottomSheetView>(R.id.reservationsBottomSheet).closeBottomSheet()
        }
    }

    /**
     * Maps a tapped index to an option id, then to an action via determineBottomSheetAction; with
     * no cached options nothing happens, and an index past the list makes get throw.
     */
    private val bottomSheetListener = object : ResyBottomSheetView.ResyBottomSheetListener {
        override fun onOptionSelected(i: Int) {
            reservationOptions?.get(i)?.let { option ->
                when (determineBottomSheetAction(option)) {
                    UserViewModel.ACTION_GUESTS -> showInvite()
                    UserViewModel.ACTION_DIRECTIONS -> getDirections()
                    UserViewModel.ACTION_CALENDAR -> addToCalendar()
                    // Null reservation fields are passed on as nulls rather than blocking the
                    // request.
                    UserViewModel.ACTION_REQUEST -> navigationListener?.goToReservationRequest(selectedReservation?.resyToken, selectedReservation?.occasion, selectedReservation?.specialRequest)
                    // Closes the sheet before payment opens and passes a callback that reloads the
                    // reservation list.
                    UserViewModel.ACTION_RESY_PAY -> selectedReservation?.let { reservation ->
                        requireView().findViewById<ResyBottomSheetView>(R.id.reservationsBottomSheet).closeBottomSheet()
                        activity?.showResyPay(reservation) { viewModel.getFullReservationsList() }
                    }
                    else -> {}
                }
            }
        }

        override fun onClose() {}
    }

    /**
     * Scoped to the activity, so fragments of the same activity share one instance; NONE skips
     * locking because it is only read from lifecycle and UI callbacks.
     */
    val viewModel: ReservationsViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ReservationsViewModel>(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reservations, container, false)
    }

    override fun onBack(): Boolean = onBackExtension()

    /**
     * Disposes the pickup fetch before the view goes, so its callback cannot call requireView or
     * show a fragment on a dead view.
     */
    override fun onDestroyView() {
        pickupRequest?.dispose()
        pickupRequest = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize header view in bottom sheet
        reservationViewHeader = context?.let { ReservationViewHeader(it) }

        requireView().findViewById<ImageView>(R.id.reservationsBackButton).setOnClickListener { activity?.onBackPressed() }

        // Each emission replaces both the cached ids and the sheet's options, keeping indices in
        // onOptionSelected in line with what is shown.
        viewModel.reservationOptions.observe(viewLifecycleOwner, Observer { reservationOptions ->
            this.reservationOptions = reservationOptions
            val view = requireView().findViewById<ResyBottomSheetView>(R.id.reservationsBottomSheet)
            view.setOptions(reservationOptions.toIntArray())
        })

        viewModel.selectedReservation.observe(viewLifecycleOwner, Observer { reservation -> selectedReservation = reservation })

        // Only a non-null contentIfNotHandled removes the fragment in fragmentContainer and
        // reloads, so a repeated delivery of an already handled event does nothing.
        cancelViewModel.onCancel.observe(viewLifecycleOwner, Observer<Consumable<String>> { reservationIdConsumable ->
            if (reservationIdConsumable.contentIfNotHandled != null) {
                removeFragmentExtension(R.id.fragmentContainer)
                viewModel.getFullReservationsList()
            }
        })
    }

    /**
     * Called from onResume; every list emission builds a fresh adapter, and isSelectMember is read
     * at that moment rather than cached.
     */
    private fun updateData() {
        viewModel.getFullReservationsList().observe(viewLifecycleOwner, Observer { resyList ->
            val isSelectMember = viewModel.isUserSelectMember()
            val adapter = ReservationsAdapter(resyList, isSelectMember, requireContext(), object : ReservationListListener {
                override fun onCardClicked(reservationSlot: ReservationSlot) {
                    // Pickups fetch the full reservation instead of opening the sheet; resyToken
                    // must be non-null here or the !! throws.
                    if (reservationSlot.isPickup) {
                        pickupRequest?.dispose()
                        // Runs on ResySchedulers.singleDefault; the result is converted with
                        // convertPickups and shown in fragmentContainer, and a failure is only
                        // printed, so the user sees nothing happen.
                        pickupRequest = resyService.getUserReservationRx(reservationSlot.resyToken!!)
                            .compose(ResySchedulers.singleDefault())
                            .map { convertPickups(it) }
                            .subscribe(
                                { pickups -> showFragmentExtension(R.id.fragmentContainer, DineAtHomeAddonsConfirmationFragment.newInstance(requireActivity(), pickups)) },
                                Throwable::printStackTrace
                            )
                    } else showReservationActions(reservationSlot)
                }

                // Order matters for upcoming visits: the header is filled and both listeners
                // attached, then updateBottomSheet makes the view model emit new options, which
                // arrive through the reservationOptions observer, and only then does the sheet
                // open. Past visits with a rating of null or 0 go to rating; rated ones do
                // nothing.
                override fun showReservationActions(reservationSlot: ReservationSlot) {
                    if (!reservationSlot.isPast) {
                        reservationViewHeader?.setVenueInfo(reservationSlot)

                        requireView().findViewById<ResyBottomSheetView>(R.id.reservationsBottomSheet).setViewHeader(reservationViewHeader, bottomSheetHeaderListener)
                        requireView().findViewById<ResyBottomSheetView>(R.id.reservationsBottomSheet).setResyBottomSheetListener(bottomSheetListener)
                        viewModel.updateBottomSheet(reservationSlot)

                        requireView().findViewById<ResyBottomSheetView>(R.id.reservationsBottomSheet).openBottomSheet()
                    } else {
                        // Let user rate the venue if it is a past visit
                        if (reservationSlot.rating == null || reservationSlot.rating == 0) {
                            navigationListener?.rateVenue(reservationSlot)
                        }
                    }
                }

                override fun showAllReservations() {}
                override fun showNotifications(venueId: Int, partySize: Int) {}
                override fun showSeeAllFavorites() {}
                override fun showNotificationInfo(header: NotificationHeaderItem) {}
                override fun showNotificationChooser(notification: Notification) {
                    navigationListener?.goToNotificationChooser(notification)
                }
            })

            // The layout manager is replaced along with the adapter on every emission, so scroll
            // position is not kept.
            requireView().findViewById<RecyclerView>(R.id.reservationsRecyclerView).apply {
                layoutManager = LinearLayoutManager(this@ReservationsFragment.context)
                this.adapter = adapter
            }
        })
    }

    /**
     * Activity-scoped so its onCancel event, raised by the cancellation screen, reaches this
     * fragment.
     */
    val cancelViewModel: CancellationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<CancellationViewModel>(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })
    }

    /**
     * Reloads on every resume so changes made on other screens show up, and when an accessibility
     * service is on, focus is moved to the back button.
     */
    override fun onResume() {
        super.onResume()

        // update data set
        updateData()

        val app = ResyApplication.getInstance()
        if (app.isAccessServiceEnabled) {
            mFocusManager.delayAccessibilityFocusAction(requireView().findViewById<ImageView>(R.id.reservationsBackButton))
        }
    }

    /**
     * Builds a geo URI from the venue's coordinates with the encoded address as query, for example
     * latitude 40.7 and longitude -74.0 give geo:40.7,-74.0?q=<address>; a null coordinate appears
     * as the text null. The intent is limited to the Google Maps package, and if no activity
     * resolves it nothing happens.
     */
    internal fun getDirections() {
        val mapIntentUri = Uri.parse("geo:${selectedReservation?.venue?.latitude},${selectedReservation?.venue?.longitude}?q=${Uri.encode(selectedReservation?.venue?.address1)}")
        val mapIntent = Intent(Intent.ACTION_VIEW, mapIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        if (activity?.packageManager?.let { mapIntent.resolveActivity(it) } != null) {
            activity?.startActivity(mapIntent)
        }
    }

    internal fun addToCalendar() {
        // The plural form is picked by numSeats, falling back to 2 when it is null, and
        // String.format then puts numSeats into that text, so 4 seats give the plural form for 4
        // with 4 filled in.
        val reservationDetails = resources.getQuantityString(R.plurals.restaurant_detail_customer_count_descriptor, selectedReservation?.numSeats ?: 2)

        // With no reservation time the event starts at 0, the epoch start, and ends 7,200,000 ms
        // later (two hours).
        val startMillis = selectedReservation?.whenReservation?.millis ?: 0
        // reservations are blocked for two hours
        val endMillis = startMillis + 2 * DateUtils.HOUR_IN_MILLIS
        // Opens the calendar app's insert screen with the times, venue name and address prefilled
        // and the event marked busy; a start of 18:00 gives an end of 20:00.
        val intent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(CalendarContract.Events.DESCRIPTION, String.format(reservationDetails, selectedReservation?.numSeats))
                .putExtra(CalendarContract.Events.TITLE, selectedReservation?.venue?.name)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, "${selectedReservation?.venue?.address1} ${selectedReservation?.venue?.locality}")
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)

        activity?.startActivity(intent)
    }

    /**
     * Without READ_CONTACTS, both branches request it with UserFragment's request code, so the
     * dialog opens here only when the permission was already granted.
     */
    internal fun showInvite() {
        activity?.let { activity ->
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), UserFragment.PERMISSION_REQUEST_CONTACTS)
                } else {
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), UserFragment.PERMISSION_REQUEST_CONTACTS)
                }
            } else {
                showContactsDialog()
            }
        }
    }

    /**
     * The selection limit is seats minus people already in the party, so 4 seats with 1 in the
     * party allow 3 contacts; missing values count as 0. The dialog is shown with the activity's
     * framework fragment manager.
     */
    private fun showContactsDialog() {
        ContactsDialogFragment().apply {
            val manager = this@ReservationsFragment.activity?.fragmentManager
            setSelectionLimit((selectedReservation?.numSeats ?: 0)-(selectedReservation?.party?.size ?: 0))
            setResyToken(selectedReservation?.resyToken)
            setContactsInvitedListener(contactsInvitedListener)
            show(manager, ContactsDialogFragment.TAG)
        }
    }

    companion object {

        const val TAG = "ReservationsFragment"
    }
}
