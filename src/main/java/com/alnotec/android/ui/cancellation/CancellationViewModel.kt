/*
 * Cancels reservations and turns a reservation slot into the data needed to open its venue or
 * event. Results reach observers as Consumable values in LiveData. cancelReservation connects the
 * repository's cancel result to a new MediatorLiveData and also reports the token through
 * onCancel. onGoToVenue loads the user's reservation and looks at its first slot. A slot with no
 * event leads to a finder search for the venue; a slot with an event leads to loading the venue
 * details and then the event. Values are sent with postValue because they come from Rx callbacks.
 */
package com.alnotec.android.ui.cancellation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.finder.convertFinderResults
import com.alnotec.android.data.remote.model.reservations.convertReservationVenues
import com.alnotec.android.events.Event
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import com.alnotec.android.ui.resysnackbar.SnackBarMessage
import io.reactivex.schedulers.Schedulers

class CancellationViewModel (
    private val repository: ResyRepository,
    val resyService: ResyService,
    val app: ResyApplication
): ViewModel() {

    /**
     * The event branch of onGoToVenue posts here, and onOpenEvent returns this same object typed
     * as LiveData.
     */
    val openEvent = MutableLiveData<Consumable<VenueEventWrapper>>()
    fun onOpenEvent() = openEvent as LiveData<Consumable<VenueEventWrapper>>

    /**
     * The non-event branch of onGoToVenue posts the first finder result here, together with the
     * slot it came from.
     */
    val openVenue = MutableLiveData<Consumable<Pair<Venue, ReservationSlot>>>()
    fun onOpenVenue() = openVenue as LiveData<Consumable<Pair<Venue, ReservationSlot>>>

    /**
     * Receives the token each time the cancel result emits, whether or not the cancellation
     * succeeded.
     */
    val onCancel = MutableLiveData<Consumable<String>>()

    /**
     * Each call returns a new MediatorLiveData. With a null token no source is added, so the
     * returned LiveData never emits.
     */
    fun cancelReservation(resyToken: String?): LiveData<Boolean> {
        val success = MediatorLiveData<Boolean>()
        resyToken?.let {
            success.addSource(repository.cancelReservation(resyToken, null)) { result ->
                onCancel.postValue(Consumable(resyToken))
                success.postValue(result.isSuccessful)
                // A snack bar message is saved through the repository only when the cancellation
                // succeeds.
                if (result.isSuccessful) {
                    val message = SnackBarMessage(
                        R.string.user_reservation_cancelled_message,
                        R.color.snack_bar_white
                    )
                    repository.saveMessage(message)
                }
            }
        }
        return success
    }

    /**
     * The slot's resyToken must not be null. Only the first venue and the first slot of the
     * converted reservation are used, and the slot's event decides which lookup follows.
     */
    fun onGoToVenue(reservationSlot: ReservationSlot) {
        resyService.getUserReservationRx(reservationSlot.resyToken!!)
            .map { convertReservationVenues(it) }
            .observeOn(Schedulers.io())
            .subscribe { pair: Pair<List<ReservationVenue>, List<ReservationSlot>>?, _ ->
                // The request failed
                if (pair == null) return@subscribe
                val slot = pair.second.first()
                val venue = pair.first.first()
                val event = slot.event
                if (event == null) {
                    // With no event, this searches the finder near the venue's coordinates for the
                    // slot's day and seat count, passing the venue id as a string.
                    resyService.getFinderResultsRx(
                        venue.latitude!!,
                        venue.longitude!!,
                        slot.day!!,
                        slot.numSeats!!,
                        null,
                        venue.id.toString(),
                        null,
                        null,
                        1,
                        null,
                        "given",
                        null
                    ).observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .map { convertFinderResults(it) }
                        .subscribe { list, error ->
                            list?.let {
                                // Here venue is a finder result, not the reservation venue. An
                                // empty list posts nothing.
                                it.firstOrNull()?.let { venue ->
                                    openVenue.postValue(Consumable(Pair(venue, slot)))
                                }
                            }
                        }
                } else {
                    // With an event, this loads the venue details first, because their location
                    // code and url slug are needed, along with the event slug, seats and token, to
                    // fetch the event.
                    resyService.getVenueSingle(slot.venueId!!)
                        .compose(ResySchedulers.singleBg())
                        .flatMap { detailVenue ->
                            resyService.getEvent(
                                detailVenue.location.code,
                                detailVenue.urlSlug,
                                event.eventUrlSlug,
                                slot.numSeats!!,
                                slot.resyToken
                            ).map { detailVenue to it.response()!!.body()!!.event }
                        }
                        .subscribe({ // OnSuccess
                            val pair: Pair<DetailVenue, Event> = it
                            // Here venue is still the reservation venue, including in the next
                            // line's arguments, because a Kotlin val is not in scope inside its
                            // own initializer. Missing images become an empty array.
                            val image = venue.images?.toTypedArray() ?: arrayOf<String>()
                            // Combines the reservation venue's coordinates (as strings), id and
                            // name with the fetched location code, currency and url slug.
                            val venue = com.alnotec.android.models.find.Venue(
                                images = image,
                                latitude = venue.latitude!!.toString(),
                                longitude = venue.longitude!!.toString(),
                                locationCode = pair.first.location.code,
                                currencyCode = pair.first.locale.currency,
                                resyId = venue.id,
                                urlSlug = pair.first.urlSlug,
                                name = venue.name!!
                            )
                            // The slot's day is converted through localDate before being wrapped.
                            openEvent.postValue(Consumable(VenueEventWrapper(
                                pair.first,
                                venue,
                                pair.second,
                                slot.numSeats!!,
                                slot.day!!.localDate,
                                slot.resyToken)))
                        }, // OnError
                                { error ->
                                    error.printStackTrace()
                                })
                }
            }
    }
}
