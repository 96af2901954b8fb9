/*
 * Shows the notifications for one venue and party size. setVenueAndPartySize must run before the
 * view is created, because onViewCreated reads both ids once and then observes the view model's
 * list. When that list is non-empty, it fills the header and summary and installs an adapter whose
 * taps go to navigationListener. navigationListener is lateinit and must be assigned before any
 * row is tapped. The ids survive recreation through the saved state, and an observer started in
 * onResume shows view-model messages in a snackbar.
 */
package com.alnotec.android.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resysnackbar.ResySnackBar
import com.alnotec.android.widgets.ResyTextView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NotificationsFragment : Fragment() {

    /**
     * Zero means unset, and onViewCreated skips loading while either id is zero or negative.
     */
    private var venueId: Int = 0
    private var partySize: Int = 0

    val viewModel: NotificationsViewModel by sharedViewModel()

    lateinit var navigationListener: NavigationListener

    companion object {
        const val TAG = "NotificationsFragment"
        private const val KEY_VENUE_ID = "venueId"
        private const val KEY_PARTY_SIZE = "partySize"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the values saved in onSaveInstanceState and keeps the current values if a key
        // is missing.
        if (savedInstanceState != null) {
            venueId = savedInstanceState.getInt(KEY_VENUE_ID, venueId)
            partySize = savedInstanceState.getInt(KEY_PARTY_SIZE, partySize)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_VENUE_ID, venueId)
        outState.putInt(KEY_PARTY_SIZE, partySize)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pops the back stack; when the fragment is not attached, fragmentManager is null and
        // nothing happens.
        requireView().findViewById<ImageView>(R.id.notificationsBackButton).setOnClickListener { fragmentManager?.popBackStack() }

        requireView().findViewById<ResyTextView>(R.id.notificationsRemoveAllButton).setOnClickListener {
            // Intentionally does nothing.
        }

        // Without valid ids no data is requested, so the header, info text and list keep their
        // layout defaults.
        if (venueId <= 0 || partySize <= 0) {
            return
        }

        // Observing with viewLifecycleOwner ties the subscription to this view, so it ends when
        // the view is destroyed.
        viewModel.getNotificationsForVenueAndPartySize(venueId, partySize).observe(viewLifecycleOwner, Observer { notifications ->
            if (notifications == null || notifications.isEmpty()) {
                // A null or empty result leaves the screen as it was.
                return@Observer
            }

            // The header and info text use the venue of the first notification.
            val venueName = notifications[0].venue.name
            requireView().findViewById<ResyTextView>(R.id.notificationsHeader).text = venueName
            // Arguments go in the order count, party size, venue name, so the string's
            // placeholders must match; for example, 3 notifications for a party of 2.
            requireView().findViewById<ResyTextView>(R.id.notificationsInfo).text =
                String.format(getString(R.string.notifications_info), notifications.size, partySize, venueName)

            // Each emission sets a new layout manager and adapter, replacing the previous list.
            requireView().findViewById<RecyclerView>(R.id.notificationsRecyclerView).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.notificationsRecyclerView).adapter =
                NotificationsAdapter(notifications, object : NotificationsAdapter.NotificationAdapterListener {
                    override fun onNotificationSelected(notification: Notification) {
                        navigationListener.goToNotificationChooser(notification)
                    }
                })

        })
    }

    override fun onResume() {
        super.onResume()

        // The message getter builds a new LiveData on every access, so each resume observes a
        // fresh one holding at most the repository's current message.
        viewModel.message.observe(viewLifecycleOwner, Observer { message ->
            if (null != message) {
                requireView().findViewById<ResySnackBar>(R.id.notificationsSnackBar).showSnackBar(message, activity?.window)
            }
        })
    }

    /**
     * Call this before the view is created, since onViewCreated reads these values only once.
     */
    fun setVenueAndPartySize(venueId: Int, partySize: Int) {
         this.venueId = venueId
        this.partySize = partySize
    }
}
