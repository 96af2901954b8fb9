/*
 * Shows one venue from the activity-scoped VenueViewModel, which each newInstance initializes
 * before the fragment exists. The page's data therefore lives in that view model, not in fragment
 * arguments. The view model's venue stream builds the adapter rows and binds the party and day
 * picker. Its one-shot slot, event and notify events open other screens, and before each
 * navigation the target's activity-scoped view model is prepared so the new page finds its data. A
 * pickup time from the pickup sheet is also passed on to the dine-at-home view model, whose
 * checkout opens the add-ons picker.
 */
package com.alnotec.android.venue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.back.BackFragment
import com.alnotec.android.back.onBackExtension
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.dineathome.DineAtHomeAddonsFragment
import com.alnotec.android.dineathome.DineAtHomeViewModel
import com.alnotec.android.events.Event
import com.alnotec.android.events.EventFragment
import com.alnotec.android.events.EventViewModel
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.fragments.CalendarPickerViewModel
import com.alnotec.android.fragments.ResyCalendarPickerDialogFragment
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import com.alnotec.android.notify.MealType
import com.alnotec.android.notify.NotifyBottomSheetData
import com.alnotec.android.notify.NotifyBottomSheetDialogFragment
import com.alnotec.android.pickup.PickupBottomSheetViewModel
import com.alnotec.android.ui.venuedetail.DetailedVenueEvents
import org.joda.time.LocalDate
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The venue page: the activity-scoped VenueViewModel's venue as rows; a picked slot opens the
 * booking page, an event the event page, the notify chip the notify sheet.
 */
class VenueFragment : Fragment(), BackFragment {

    /**
     * The activity acts as both store and state owner, matching newInstance, so both reach the
     * same instance; every VenueFragment of the activity shows what the last newInstance call set.
     */
    val viewModel: VenueViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )

    /**
     * Created with the fragment, so it outlives view recreation and is reattached in
     * onViewCreated.
     */
    val adapter = VenueAdapter()

    companion object {
        // Only the variant with hideLocationAndDate sets arguments; the others leave them null,
        // which keeps the picker shown.
        fun newInstance(activity: FragmentActivity, venue: Venue, day: LocalDate, partySize: Int, slot: Slot?): VenueFragment =
            newInstance(activity, VenueViewData(venue, partySize, day, selectedSlot = slot))

        /** From a list row's slot; with hideLocationAndDate the page hides its party size and day picker. */
        fun newInstance(activity: FragmentActivity, venue: Venue, day: LocalDate, partySize: Int, slot: Slot?, hideLocationAndDate: Boolean): VenueFragment =
            newInstance(activity, venue, day, partySize, slot).apply { arguments = bundleOf("hideLocationAndDate" to hideLocationAndDate) }

        fun newInstance(activity: FragmentActivity, venue: Venue, day: LocalDate, partySize: Int, eventWrapper: VenueEventWrapper?): VenueFragment =
            newInstance(activity, VenueViewData(venue, partySize, day, eventWrapper = eventWrapper))

        /** Opens the venue to change an existing reservation, on its day and party size. */
        fun newInstance(activity: FragmentActivity, venue: Venue, reservation: ReservationSlot, backTo: BackTo): VenueFragment =
            newInstance(activity, VenueViewData(venue, reservation.numSeats ?: 2, reservation.day!!.localDate, existingReservation = reservation, backTo = backTo))

        // Every variant ends here. The reservation variant passes 2 seats when numSeats is null
        // and requires the reservation's day to be non-null.
        private fun newInstance(activity: FragmentActivity, data: VenueViewData): VenueFragment {
            activity.getViewModel<VenueViewModel>(owner = { ViewModelOwner.from(activity, activity) }).init(data)
            return VenueFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_venue, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on each view creation because the callback uses this fragment to navigate.
        adapter.safeTyMeasuresClicked = { v ->
            showFragmentExtension(R.id.fragmentContainer, SafetyMeasuresFragment.newInstance(requireActivity(), v))
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@VenueFragment.adapter
        }

        viewModel.onVenue().observe(viewLifecycleOwner, Observer { c ->
            val v = c.peekContent
            // Content sections keyed by name, taken from the fetched details when present and
            // otherwise from the venue's own content.
            val map = v.detail?.content?.associateBy { it.name } ?: v.venue.content
            // Rows keep a fixed order, and optional ones become null and are dropped. For example,
            // a venue that is not Select and has no events, details or menu and none of the named
            // sections leaves seven rows: image_carousel, header, reseervations_and_dine_at_home,
            // rating, map, location and spacer.
            adapter.submitList(
                listOf<VenueView?>(
                    VenueView.image_carousel,
                    VenueView.header,
                    if (v.venue.isSelect) VenueView.select else null,
                    VenueView.reseervations_and_dine_at_home,
                    if (!v.events.isNullOrEmpty()) VenueView.events else null,
                    if (map["tagline"] != null) VenueView.tagline else null,
                    if (map["why_we_like_it"] != null) VenueView.why_we_like_it else null,
                    if (map["need_to_know"]?.body?.isNotEmpty() == true) VenueView.need_to_know else null,
                    if (map["about"] != null) VenueView.about else null,
                    if (v.resultDetailModel?.config?.menuItems?.isNotEmpty() == true) VenueView.menu_highlights else null,
                    VenueView.rating,
                    if (v.detail?.safety_categories?.isNotEmpty() == true) VenueView.safety_measurs else null,
                    VenueView.map,
                    VenueView.location,
                    if (v.detail?.source != null) VenueView.in_partnership else null,
                    VenueView.spacer
                ).filterNotNull().map { VenuePresentation(it, v) }
            )
        })

        // The party size and day picker: a size goes to the view model, the day opens the month calendar.
        val picker = view.findViewById<PartyDatePicker>(R.id.partyDatePicker)
        // Hidden only when the argument is explicitly true.
        picker.isVisible = arguments?.getBoolean("hideLocationAndDate") != true
        picker.onPartySize = viewModel::onPartySize
        // Before the dialog opens, the activity-scoped calendar view model is given the venue as
        // last delivered.
        picker.onDay = {
            val tracker = ResyMixpanelTracker.getInstance(requireContext())
            tracker.trackOpenedExtendedCalendar()
            requireActivity().getViewModel<CalendarPickerViewModel>(owner = {
                ViewModelOwner.from(requireActivity(), requireActivity())
            }).venue.value = viewModel.onVenue().value?.peekContent
            ResyCalendarPickerDialogFragment().apply {
                setCloseOnSelected(true)
                setListener(object : ResyCalendarPickerDialogFragment.CalendarPickerListener {
                    // The picked day string is parsed with localDate and passed to the view model.
                    override fun onDateSelected(day: String) = viewModel.onDate(day.localDate)

                    // Tracking needs the venue details and is skipped without them; the dialog
                    // closes before the click goes on to the view model.
                    override fun onEventClicked(event: Event, position: Int?) {
                        viewModel.onVenue().value?.peekContent?.let { v ->
                            v.detail?.let { tracker.trackEventClickedFromCalendar(DetailedVenueEvents(it, v.venue, v.events ?: listOf()), event, position) }
                        }
                        dismiss()
                        viewModel.onEventClicked(event, position)
                    }
                })
            }.show(childFragmentManager, ResyCalendarPickerDialogFragment.TAG)
        }
        // A second observer of the same stream; peekContent does not consume, so the events read
        // elsewhere with getContentIfNotHandled are unaffected.
        viewModel.onVenue().observe(viewLifecycleOwner, Observer { c -> picker.bind(c.peekContent) })

        // A picked slot opens the booking page with that slot.
        viewModel.onSlot().observe(viewLifecycleOwner, Observer { c ->
            c.getContentIfNotHandled()?.let { v ->
                requireActivity().getViewModel<BookVenueViewModel>(owner = {
                    ViewModelOwner.from(requireActivity(), requireActivity())
                }).init(v.copy(showViewAll = true))
                // getContentIfNotHandled makes this run once per slot, so a recreated view does
                // not reopen the booking page. The booking view model is set up with showViewAll
                // true before the page is shown.
                showFragmentExtension(R.id.fragmentContainer, BookVenueFragment())
            }
        })

        // A tapped event (or the event the page was opened with) opens the event page.
        viewModel.onEvent().observe(viewLifecycleOwner, Observer { c ->
            c.getContentIfNotHandled()?.let { w ->
                requireActivity().getViewModel<EventViewModel>(owner = {
                    ViewModelOwner.from(requireActivity(), requireActivity())
                }).selectVenue(w.detailVenue, w.venue, w.eventSummary, w.numSeats, w.day, w.bookToken)
                // Same one-shot pattern: the event view model receives the venue and event before
                // EventFragment is shown.
                showFragmentExtension(R.id.fragmentContainer, EventFragment())
            }
        })

        // The event content splits into the venue data and the notify request. The sheet receives
        // the party size and day, the venue's notifies for the slot's service period, and the meal
        // type derived from that period.
        viewModel.onShowNotiify().observe(viewLifecycleOwner, Observer { c ->
            c.getContentIfNotHandled()?.let { (v, notifyMe) ->
                NotifyBottomSheetDialogFragment.newInstance(
                    requireActivity(),
                    NotifyBottomSheetData(
                        v.participants,
                        notifyMe.venue,
                        notifyMe.venue.findNotifies(notifyMe.slot.servicePeriod, v.day),
                        v.day,
                        ResyStorageManager.getResySelect(requireContext()),
                        MealType.from(notifyMe.slot.servicePeriod),
                        notifyMe.notifyOption
                    )
                ).show(childFragmentManager, NotifyBottomSheetDialogFragment::class.java.name)
            }
        })

        // A pickup time picked on the sheet goes to its menu; a menu's checkout opens the add-ons picker.
        val dineAtHome = requireActivity().getViewModel<DineAtHomeViewModel>()
        // Both view models are requested from the activity, so the pickup sheet and the
        // dine-at-home flow share them with this page.
        requireActivity().getViewModel<PickupBottomSheetViewModel>().onPickupTimeChanged().observe(viewLifecycleOwner, Observer { c ->
            c.getContentIfNotHandled()?.let { dineAtHome.onTimeChanged(it) }
        })
        dineAtHome.onCheckout().observe(viewLifecycleOwner, Observer { c ->
            c.getContentIfNotHandled()?.let {
                // Each checkout is handled once and opens the add-ons picker with its payload.
                showFragmentExtension(R.id.fragmentContainer, DineAtHomeAddonsFragment.newInstance(requireActivity(), it))
            }
        })
    }

    override fun onBack(): Boolean = onBackExtension()
}
