/*
 * Shows an event's detail screen and passes ticket booking on to the dine-at-home flow. Two
 * LiveData streams from EventViewModel fill the view: venue sets the subheader and the map link,
 * and eventSummary fills the header, date, description and address and binds the
 * TicketCounterWidget. The widget's own view model then sends ticket events back to EventViewModel
 * and sets a booking callback that opens an add-ons fragment. A scroll listener fades the toolbar
 * in, and top-level helpers build the share intent and the one-line address.
 */
package com.alnotec.android.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.alnotec.android.BuildConfig
import com.alnotec.android.R
import com.alnotec.android.ResyListActivity
import com.alnotec.android.back.BackFragment
import com.alnotec.android.back.onBackExtension
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.dineathome.DineAddonPres
import com.alnotec.android.dineathome.DineAtHomeAddonsFragment
import com.alnotec.android.dineathome.DineAtHomeAddonsSummaryFragment
import com.alnotec.android.dineathome.DineAtHomePres
import com.alnotec.android.dineathome.Quantities
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EventFragment : Fragment(), BackFragment {
    override fun onBack() = onBackExtension()

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments in that
     * activity read and write the same venue and eventSummary data.
     */
    val eventViewModel: EventViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The child fragment manager restores its fragments after recreation, so the map is added
        // only when none is found; adding it every time would put a second map in the container.
        if (childFragmentManager.findFragmentById(R.id.mapFragment) == null) {
            val mapFragment = EventMapFragment()
            childFragmentManager.beginTransaction().add(R.id.mapFragment, mapFragment).commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_event, null, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is raised above the scroll content so that it draws on top once the scroll
        // listener makes it visible.
        requireView().findViewById<Toolbar>(R.id.toolbar).bringToFront()
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<NestedScrollView>(R.id.scrollBar)
            .setOnScrollChangeListener(onScrollChangeListener)

        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }

        // Fires for each venue emission: it shows the map marker and points the address tap at
        // that venue's geoUri.
        eventViewModel.venue.observe(viewLifecycleOwner) { venue ->
            requireView().findViewById<ImageView>(R.id.mapMarker).visible()
            requireView().findViewById<TextView>(R.id.eventAddress).setOnClickListener {
                // ACTION_VIEW with the venue's geo URI lets whichever installed app handles that
                // URI open the location.
                val intent = Intent(Intent.ACTION_VIEW, venue.geoUri)
                startActivity(intent)
            }
            requireView().findViewById<ResyTextView>(R.id.eventSubHeader).text = venue.name
        }

        requireView().findViewById<TicketCounterWidget>(R.id.ticketCounter).viewModel.onTicketCountChangeAttempted().observe(viewLifecycleOwner, {
            requireView().findViewById<TicketCounterWidget>(R.id.ticketCounter)
                .onBookEventPackage = object : OnBookEventPackage {
                    override fun onBookEventPackage(eventSlotPackageWrapper: EventSlotPackageWrapper) {
                    }
                }
        })

        // Each summary emission rebinds the whole screen, including the ticket counter, with the
        // wrapper's venue, detailVenue and eventSummary.
        eventViewModel.eventSummary.observe(viewLifecycleOwner) { eventSummaryWrapper ->
            val venue = eventSummaryWrapper.venue
            val eventSummary = eventSummaryWrapper.eventSummary
            val detailVenue = eventSummaryWrapper.detailVenue

            requireView().findViewById<FrameLayout>(R.id.shareIV).setOnClickListener {
                // Sharing needs a live activity, so taps after the fragment is detached do
                // nothing.
                activity?.let { eventSummaryWrapper.share(it) }
            }

            requireView().findViewById<Toolbar>(R.id.toolbar).title = eventSummary.name

            requireView().findViewById<TextView>(R.id.eventHeader).text = eventSummary.name

            requireView().findViewById<ResyTextView>(R.id.eventDate).text = eventSummary.formattedDateTime

            requireView().findViewById<ViewMoreTextView>(R.id.eventDesc).text = eventSummary.description

            requireView().findViewById<TextView>(R.id.eventAddress).text = eventSummaryWrapper.detailVenue.formattedAddress

            // The range caps ticket selection at maxPartySize, or at 20 when it is null; for
            // example, a maxPartySize of 4 gives 1..4.
            requireView().findViewById<TicketCounterWidget>(R.id.ticketCounter)
                .bind(
                    numSeats = eventSummaryWrapper.numSeats,
                    detailVenue = detailVenue,
                    venue = venue,
                    eventSummary = eventSummary,
                    range = (1..(eventSummary.maxPartySize ?: 20)),
                    bookToken =  eventSummaryWrapper.bookToken)

            requireView().findViewById<TicketCounterWidget>(R.id.ticketCounter).viewModel.event
                .observe(viewLifecycleOwner) { eventPackageWrapper ->
                    eventPackageWrapper.consume(this) { event ->
                      eventViewModel.onTicketEvent(event)
                        // The booking callback is replaced on every ticket event, so a booking
                        // uses the venue of the most recent event.
                        requireView().findViewById<TicketCounterWidget>(R.id.ticketCounter)
                            .onBookEventPackage = object : OnBookEventPackage {
                                override fun onBookEventPackage(eventSlotPackageWrapper: EventSlotPackageWrapper) {
                                    // header and data stay null here, and the booking token
                                    // already on the package is passed through as the existing
                                    // reservation token.
                                    val pres = DineAtHomePres(
                                        venue = event.venue,
                                        header = null,
                                        data = null,
                                        eventWrapper = eventSlotPackageWrapper,
                                        existingReservationToken = eventSlotPackageWrapper.bookToken
                                    )
                                    // A template with no menu ids has no add-ons to choose, so it
                                    // goes straight to the summary with an empty add-on list and
                                    // default Quantities; any menu id opens the add-ons picker
                                    // instead.
                                    val fragment = when {
                                        eventSlotPackageWrapper.eventPackage.template.menu_ids.isEmpty() -> {
                                            DineAtHomeAddonsSummaryFragment.newInstance(
                                                requireActivity(), DineAddonPres(
                                                    dineAd = pres,
                                                    addons = emptyList(),
                                                    quantities = Quantities()
                                                )
                                            )
                                        }
                                        else -> {
                                            DineAtHomeAddonsFragment.newInstance(
                                                requireActivity(),
                                                pres
                                            )
                                        }
                                    }
                                    showFragmentExtension(R.id.fragmentContainer, fragment)
                                }
                            }
                    }
                }
            // This block runs on every summary emission, so observers for this owner are removed
            // first to leave a single handler for view-all notifications.
            requireView().findViewById<TicketCounterWidget>(R.id.ticketCounter).viewModel.onViewAllNotifys().removeObservers(viewLifecycleOwner)
            requireView().findViewById<TicketCounterWidget>(R.id.ticketCounter).viewModel.onViewAllNotifys().observe(viewLifecycleOwner) {
                // Navigation is skipped while the view lifecycle is exactly STARTED and goes ahead
                // in other states such as RESUMED. It only happens when the host is a
                // ResyListActivity; for any other host the safe cast gives null and nothing
                // happens.
                val state = viewLifecycleOwner.lifecycle.currentState
                if (state == Lifecycle.State.STARTED) {
                    return@observe
                }
                val activity = activity as? ResyListActivity
                activity?.showUserFragment(R.id.resy_list_root)
            }
        }
    }


    /**
     * The toolbar stays hidden until the scroll passes half its height and then fades in across
     * one more toolbar height. With a 100px toolbar, scrollY 80 gives alpha (80-50)/100 = 0.3, and
     * scrollY 150 gives 1.0.
     */
    val onScrollChangeListener = NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
       if(scrollY > requireView().findViewById<Toolbar>(R.id.toolbar).height/2) {
           requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
           requireView().findViewById<Toolbar>(R.id.toolbar).alpha = ((scrollY - requireView().findViewById<Toolbar>(R.id.toolbar).height/2)
               .toFloat()/requireView().findViewById<Toolbar>(R.id.toolbar).height)
       } else {
           requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.INVISIBLE
       }
    }
}

/**
 * Builds a plain-text share link from the environment's share URL plus the city code, venue slug
 * and event slug, and uses the event name as both the title extra and the chooser heading.
 */
fun VenueEventWrapper.share(activity: FragmentActivity) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    shareIntent.putExtra(
        Intent.EXTRA_TEXT,
        "${BuildConfig.ENV.shareUrl}/cities/${detailVenue.location.code}/venues/${detailVenue.urlSlug}/events/${eventSummary.urlSlug}"
    )
    shareIntent.putExtra(Intent.EXTRA_TITLE, eventSummary.name)
    activity.startActivity(Intent.createChooser(shareIntent, eventSummary.name))
}

/**
 * Joins street, locality, and region with postal code into one line, dropping null and empty parts
 * at both levels. For example, "1 Main St", "Springfield", "IL" and "62701" give "1 Main St,
 * Springfield, IL 62701". When region and postal code are both missing, the inner join yields ""
 * and the outer filter drops it, so no trailing comma appears.
 */
val DetailVenue.formattedAddress: String
    get() {
        return listOfNotNull(
            location.address1,
            location.locality,
            listOfNotNull(location.region, location.postalCode)
                .filter { it.isNotEmpty() }
                .joinToString(" ")
        )
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }
