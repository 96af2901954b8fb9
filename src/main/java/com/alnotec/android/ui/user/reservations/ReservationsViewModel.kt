/*
 * Loads the user's reservations from the repository and turns them into list items: an upcoming
 * header, the upcoming reservations, then a past header and the past reservations if there are
 * any. getFullReservationsList must be called before onCancelled, because both use the same
 * MediatorLiveData field. updateBottomSheet works out the actions for one chosen slot and
 * publishes both the slot and those actions.
 */
package com.alnotec.android.ui.user.reservations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.alnotec.android.R
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.reservations.convertReservationVenues
import com.alnotec.android.ui.user.ReservationListItem
import com.alnotec.android.ui.user.isReservationPast

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

class ReservationsViewModel(val repository: ResyRepository) : ViewModel() {
    private var fullReservationsList = MediatorLiveData<List<ReservationListItem>>()
    val selectedReservation = MutableLiveData<ReservationSlot>()
    var reservationOptions = MutableLiveData<List<Int>>()

    /* PUBLIC */

    fun getFullReservationsList(): LiveData<List<ReservationListItem>> {
        // A new mediator replaces the field on each call, so onCancelled only updates the LiveData
        // returned by the latest call.
        fullReservationsList = MediatorLiveData()
        // A missing response or body becomes two empty lists, so the result still shows the
        // upcoming header on its own.
        val data = Transformations.map(repository.service.getUserReservations("all", "desc", limit = 100)) {
            it?.body
                    ?.let { body -> convertReservationVenues(body) }
                    ?: Pair(listOf(), listOf())
        }
        fullReservationsList.addSource(data) {
            val time = LocalDateTime.now()
            // Past reservations first, then by date and time; slots without a date count as now
            val comparator = compareBy<ReservationSlot> {
                // The key is a nullable Boolean, and null sorts before false, which sorts before
                // true. Slots without a date therefore come first, then slots not after now, then
                // future slots.
                it.day?.localDate?.toLocalDateTime(it.timeSlot?.localTime ?: LocalTime.MIDNIGHT)?.isAfter(time)
            }
            val slots = it.second.sortedWith(comparator.thenBy { slot ->
                slot.day?.localDate?.toLocalDateTime(slot.timeSlot?.localTime ?: LocalTime.MIDNIGHT) ?: time
            })
            fullReservationsList.value = processFullReservations(Pair(it.first, slots))
        }
        return fullReservationsList
    }

    fun isUserSelectMember(): Boolean {
        return repository.isUserSelectMember()
    }

    private fun processFullReservations(reservations: Pair<List<ReservationVenue>, List<ReservationSlot>>): List<ReservationListItem> {
        val items = ArrayList<ReservationListItem>()
        items.add(ReservationUpcomingHeaderItem(R.string.reservations_upcoming_header))
        val pastItems = ArrayList<ReservationListItem>()
        // If two venues share an id, the last one wins. A slot whose venueId matches no venue gets
        // a null venue.
        val venues = reservations.first.associateBy { it.id }
        reservations.second.forEach {
            it.venue = venues[it.venueId]
            // The split uses isReservationPast, not the sort key. Upcoming items keep the
            // ascending order, so the soonest comes first.
            if (!it.isReservationPast()) {
                items.add(ReservationItem(it))
            } else {
                it.isPast = true
                pastItems.add(ReservationPastItem(it))
            }
        }
        if (pastItems.size > 0) {
            // The input is in ascending order, so reversing it puts the most recent past
            // reservation right under its header.
            pastItems.reverse()
            items.add(ReservationPastHeaderItem(R.string.reservations_past_header))
            items.addAll(pastItems)
        }
        return items
    }

    fun updateBottomSheet(reservationSlot: ReservationSlot) {
        val reservationOptionList = ArrayList<Int>()
        if (reservationSlot.party != null && reservationSlot.numSeats != null) {
            // Guests can only be invited while seats are free. For example, a party of 2 with 4
            // seats gets the option, but 4 of 4 does not.
            if (reservationSlot.party.size < reservationSlot.numSeats) {
                reservationOptionList.add(R.string.user_reservation_actions_invite_guests)
            }
        }
        reservationOptionList.add(R.string.user_reservation_actions_directions)
        reservationOptionList.add(R.string.user_reservation_actions_calendar)
        if (!reservationSlot.specialRequest.isNullOrBlank()) {
            reservationOptionList.add(R.string.user_reservation_actions_edit_special_request)
        } else {
            reservationOptionList.add(R.string.user_reservation_actions_add_special_request)
        }
        if (reservationSlot.venue?.enableResyPay == true) {
            reservationOptionList.add(R.string.user_reservation_actions_add_resypay)
        }
        // postValue can be called from any thread, but delivery happens later on the main thread.
        // An observer may see the slot before the options.
        selectedReservation.postValue(reservationSlot)
        reservationOptions.postValue(reservationOptionList)
    }

    fun onCancelled(reservationSlot: ReservationSlot?) {
        if (reservationSlot != null) {
            // If the list has not loaded yet, nothing happens. Only upcoming ReservationItem
            // entries with the same resyToken are removed; headers and past items stay.
            val reservations = fullReservationsList.value ?: return
            fullReservationsList.value = reservations.filterNot {
                it is ReservationItem && it.reservationSlot.resyToken == reservationSlot.resyToken
            }
        }
    }
}
