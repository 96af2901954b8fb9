/*
 * Shows the signed-in user's profile and reservation list, connecting activity-shared view models
 * to the views and sending navigation taps to a NavigationListener. onViewCreated registers
 * observers for the selected reservation, cancellation events and reservation options, and sets
 * click handlers and accessibility delegates. onResume then observes messages and calls
 * updateData, which loads the user, applies or removes the select styling and attaches the list
 * observer. The directions, calendar and invite actions read selectedReservation, so they act on
 * whatever the view model last published. Screen-reader focus is placed through an
 * ActionableFocusManager whose isSettingsActionableSet flag is set when settings opens and
 * consumed on the next resume.
 */
package com.alnotec.android.ui.user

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
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.back.BackFragment
import com.alnotec.android.back.onBackExtension
import com.alnotec.android.back.removeFragmentExtension
import com.alnotec.android.contactsselection.ContactsDialogFragment
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.gone
import com.alnotec.android.invisible
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.cancellation.CancellationViewModel
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView
import com.alnotec.android.ui.user.reservations.ReservationViewHeader
import com.alnotec.android.utils.getDisplayName
import com.alnotec.android.utils.getPositionOnCircle
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.fragment_user.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UserFragment : Fragment(), BackFragment {

    var navigationListener: NavigationListener? = null

    /**
     * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity
     * and their state outlives this fragment's view.
     */
    internal val viewModel: UserViewModel by sharedViewModel()
    private val cancelViewModel: CancellationViewModel by sharedViewModel()
    val resyService: ResyService by inject()

    var adapter: ReservationsAdapter? = null
    /**
     * Latest option ids from the view model, kept alongside the copy pushed into the bottom sheet.
     */
    var reservationOptions: List<Int>? = null
    internal var reservationViewHeader: ReservationViewHeader? = null
    var selectedReservation: ReservationSlot? = null
    /**
     * Mirrors adapter.isResySelect and is only changed by enableResySelect and disableResySelect.
     */
    internal var resySelect: Boolean = false
    private val mFocusManager = ActionableFocusManager()

    override fun onBack(): Boolean {
        return this.onBackExtension()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getSelectedReservation().observe(viewLifecycleOwner) {
            selectedReservation = it
        }

        cancelViewModel.onCancel.observe(viewLifecycleOwner) {
            // The removal and reload run only when the event yields unhandled content, so a
            // cancellation closes whatever sits in fragmentContainer and then refreshes the list.
            if (it.contentIfNotHandled != null) {
                this.removeFragmentExtension(R.id.fragmentContainer)

                // A reservation was cancelled, so the reservation list should be updated.
                viewModel.getListItems()
            }
        }

        viewModel.getReservationOptions().observe(viewLifecycleOwner) {
            reservationOptions = it
            userBottomSheet.setOptions(it.toIntArray())
        }

        userCloseButton.setOnClickListener { activity?.onBackPressed() }

        userSettingsButton.setOnClickListener {
            val app = ResyApplication.getInstance()
            // Marks that settings was opened with a screen reader on, so the next onResume moves
            // focus to the settings button instead of the close button.
            if (app.isAccessServiceEnabled){
                mFocusManager.isSettingsActionableSet = true
            }
            goToSettings()
        }
        userEditProfile.setOnClickListener { navigationListener?.goToGuestProfile() }
        userName.setOnClickListener { navigationListener?.goToGuestProfile() }
        userPhoto.setOnClickListener { navigationListener?.goToGuestProfile() }

        reservationViewHeader = context?.let { ReservationViewHeader(context = it) }

        // Places the select badge on the edge of the user photo once the layout is known.
        userPhoto.viewTreeObserver.addOnGlobalLayoutListener {
            // A global layout listener fires on every layout pass, so the null checks cover passes
            // where the synthetic views can no longer be found.
            if (viewModel.isUserSelectMember() && userSelectLabel != null && userPhoto != null && userSelectBadge != null) {
                userSelectLabel.visible()

                val radius = userPhoto.width / 2
                // The photo's centre is taken in parent coordinates, for example a 200px photo at
                // x=40, y=60 gives centre (140, 160) and radius 100; the returned pair becomes the
                // badge's x and y.
                val position = getPositionOnCircle(
                    (userPhoto.x + userPhoto.width / 2).toInt(),
                    (userPhoto.y + userPhoto.height / 2).toInt(),
                    radius,
                    (userSelectBadge.width / 2),
                    45
                )
                userSelectBadge.x = position.first.toFloat()
                userSelectBadge.y = position.second.toFloat()
            }
        }


        profileContainer.accessibilityDelegate = object: View.AccessibilityDelegate(){
            override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                val userName= userName.text
                val userEditProfile = userEditProfile.text

                info?.text = "$userName $userEditProfile"
                info?.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            }
        }



        profileContainer.setOnClickListener {
            val app = activity?.application as ResyApplication
            if(app.isAccessServiceEnabled) {
                // Saves the profile container as the focused actionable so focus can be put back
                // on it when the user returns.
                mFocusManager.saveFocusedActionableId(profileContainer)
            }
            navigationListener?.goToGuestProfile()
        }
        // Announces the name, the edit label and the press hint together as one node text.
        profileContainer.accessibilityDelegate = object: View.AccessibilityDelegate(){
            override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                val userName = userName.text
                val userEditProfile = userEditProfile.text
                val pressAction = context?.getString(R.string.accessibility_user_profile_container_action)

                info?.text = "$userName $userEditProfile $pressAction"
            }
        }




        // With a screen reader on, a saved actionable is restored inside this view tree; otherwise
        // focus is delayed onto the close button, unless a return from settings is pending.
        val app = ResyApplication.getInstance()
        if (app.isAccessServiceEnabled) {
            if (ActionableFocusManager.isActionableSet) {
                mFocusManager.userScreenActionable(view as ViewGroup)
            } else {
                if (!mFocusManager.isSettingsActionableSet) {
                    mFocusManager.delayAccessibilityFocusAction(userCloseButton)
                }
            }
        }


    }

    private fun enableResySelect() {
        context?.let {
            val color = ContextCompat.getColor(it, R.color.resy_select_color)
            userPhoto.borderColor = color
        }
        // A 1dp border in the select colour marks select members; disableResySelect resets the
        // width to 0.
        userPhoto.borderWidth = resources.getDimensionPixelSize(R.dimen.spacing_1dp)
        userSelectBadge.visible()
        resySelect = true
        adapter?.isResySelect = true
    }

    private fun disableResySelect() {
        userSelectLabel.gone()
        userPhoto.borderWidth = 0
        userSelectBadge.gone()
        resySelect = false
        adapter?.isResySelect = false
    }

    fun updateData() {
        // Invisible rather than gone keeps the badge measured, so its width is known when the
        // layout listener positions it; enableResySelect shows it again.
        userSelectBadge.invisible()
        viewModel.getUser().observe(viewLifecycleOwner) {
            context?.let { context ->
                Glide.with(context).load(it?.profileImageUrl).into(userPhoto)
            }
            // The name is set only when both first and last name are present; otherwise the text
            // is cleared.
            userName.text = if (it?.firstName != null && it.lastName != null) {
                getDisplayName(it.firstName, it.lastName)
            } else {
                null
            }
        }
        if (viewModel.isUserSelectMember())
            enableResySelect() else disableResySelect()

        // The observer receives this fragment so it can fill the adapter and header from the list
        // items.
        viewModel.getListItems().observe(viewLifecycleOwner, UserFragmentDataObserver(this))
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume against the view's lifecycle; only non-null messages reach
        // the snack bar.
        viewModel.getMessage().observe(viewLifecycleOwner) {
            it?.let {
                userSnackBar.showSnackBar(it, activity?.window)
            }
        }

        val app = ResyApplication.getInstance()
        if (app.isAccessServiceEnabled) {
            if (ActionableFocusManager.isActionableSet) {
                mFocusManager.userScreenActionable(view as ViewGroup)
            } else {
                // The settings flag is consumed once here, so focus goes to settings after that
                // one return and to the close button after later ones.
                if (mFocusManager.isSettingsActionableSet) {
                    mFocusManager.isSettingsActionableSet = false
                    mFocusManager.delayAccessibilityFocusAction(userSettingsButton)
                } else {
                    mFocusManager.delayAccessibilityFocusAction(userCloseButton)
                }
            }
        }

        updateData()
    }

    internal fun getDirections() {
        // Builds a geo URI with the venue's coordinates and the URL-encoded first address line as
        // the query.
        val gmmIntentUri = Uri.parse("geo:${selectedReservation?.venue?.latitude},${selectedReservation?.venue?.longitude}?q=${Uri.encode(selectedReservation?.venue?.address1)}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")

        val packageManager = activity?.packageManager
        // The intent is limited to the Google Maps package, so when no activity resolves it
        // nothing happens.
        if (packageManager != null && mapIntent.resolveActivity(packageManager) != null) {
            activity?.startActivity(mapIntent)
        }
    }

    internal fun addToCalendar() {
        // The plural form is chosen from numSeats. When the seat count is missing, no description
        // is set.
        val party = selectedReservation?.numSeats?.let { String.format(this.resources.getQuantityString(R.plurals.restaurant_detail_customer_count_descriptor, it), it) }
        // A missing reservation time gives a start of 0; the end is always two hours after the
        // start, for example 1,000,000 ms gives 8,200,000 ms.
        val startTimeMillis = selectedReservation?.whenReservation?.millis ?: 0L
        val endTimeMillis = startTimeMillis + 2 * DateUtils.HOUR_IN_MILLIS

        // ACTION_INSERT opens the calendar app's event editor prefilled with these extras, and the
        // user confirms the event there.
        val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeMillis)
                .putExtra(CalendarContract.Events.DESCRIPTION, party)
                .putExtra(CalendarContract.Events.TITLE, selectedReservation?.venue?.name)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, "${selectedReservation?.venue?.address1} ${selectedReservation?.venue?.locality}")
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
        activity?.startActivity(intent)
    }

    internal fun showInvite() {
        val activity = activity ?: return
        // Without contacts access, a permission request is made with PERMISSION_REQUEST_CONTACTS
        // and no dialog opens here; the grant result comes back through the activity's
        // permission-result callback with that code.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), PERMISSION_REQUEST_CONTACTS)
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), PERMISSION_REQUEST_CONTACTS)
            }


        } else {
            showContactsDialog()
        }
    }

    private fun showContactsDialog() {
        val contactsDialogFragment = ContactsDialogFragment()
        contactsDialogFragment.apply {
            // The limit is the free seats, for example 4 seats with 1 person already in the party
            // allows 3 invites; missing values count as 0.
            setSelectionLimit((selectedReservation?.numSeats ?: 0) - (selectedReservation?.party?.size ?: 0))
            setResyToken(selectedReservation?.resyToken)
            setContactsInvitedListener(contactsInvitedListener)
        }.show(activity?.fragmentManager, ContactsDialogFragment.TAG)


    }
    // The sheet header opens the reservation's details or its cancellation; the options run the
    // reservation actions.
    internal val bottomSheetHeaderListener = BottomSheetHeaderListener(this)

    /**
     * Receives the reservation actions chosen from the bottom sheet options and calls back into
     * this fragment.
     */
    internal val bottomSheetListener = UserBottomSheetListener(this)

    private fun goToSettings() {
        navigationListener?.goToSettings()
    }

    private val contactsInvitedListener = object : ContactsDialogFragment.OnContactsInvitedListener {
        // The response text is not used; any completed invitation shows the green confirmation
        // snack bar.
        override fun onContactsInvited(response: String) {
            userSnackBar.showSnackBar(R.string.user_reservation_invitation_sent_message, R.color.snack_bar_green, activity?.window)
        }
    }

    companion object {
        const val TAG = "UserFragment"
        /**
         * Request code that identifies this contacts permission request in the permission result.
         */
        const val PERMISSION_REQUEST_CONTACTS = 134
    }

    /**
     * Holds the string resource ids for a dialog's title and body.
     */
    data class NotifyItemDialog(val titleRes: Int, val bodyRes: Int)
}
