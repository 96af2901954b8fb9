/*
 * Holds the state of an event page. selectVenue stores the chosen venue and seat count in
 * LiveData, publishes any given event summary and starts a background fetch whose result replaces
 * that summary in eventSummary. Only one fetch runs at a time, because each new fetch and
 * onCleared dispose the earlier subscription. Values go out through postValue, so observers see
 * them later on the main thread rather than at once.
 */
package com.alnotec.android.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.remote.NotFoundException
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import com.alnotec.android.net.ResyRequest

import io.reactivex.disposables.Disposable

import org.joda.time.LocalDate

class EventViewModel(val resyService: ResyService,
                     val app: ResyApplication) : ViewModel() {
    private val venueData = MutableLiveData<Venue>()
    private val detailVenueData = MutableLiveData<DetailVenue>()
    private val eventSummaryData = MutableLiveData<VenueEventWrapper>()
    private val eventData = MutableLiveData<Event>()
    /**
     * Subscription of the latest getEvent call; each fetch replaces it.
     */
    private var disposable: Disposable? = null
    private var numSeats: Int = 0
    private var bookToken: String? = null

    val venue: LiveData<Venue>
        get() = venueData

    val eventSummary: LiveData<VenueEventWrapper>
        get() = eventSummaryData

    fun onEvent(): LiveData<Event> = eventData

    fun selectVenue(detailVenue: DetailVenue,
                    venue: Venue,
                    eventSummary: Event? = null,
                    numSeats: Int,
                    day: LocalDate,
                    token: String?) {
        venueData.postValue(venue)
        detailVenueData.postValue(detailVenue)
        this.numSeats = numSeats
        this.bookToken = token
        // With no event summary nothing is fetched and eventSummary keeps its old value, but the
        // page view is still tracked below.
        eventSummary?.let {
            VenueEventWrapper(
                detailVenue,
                venue,
                eventSummary,
                numSeats,
                day,
                token
            ).also { wrapper ->
                eventSummaryData.postValue(wrapper)
                // The passed summary is posted first, so the page can show it while the full event
                // loads.
                getPackagesInternal(wrapper)
            }
        }

        ResyMixpanelTracker.getInstance(app).trackEventPageViewed(venue, eventSummary)
    }

    private fun getPackagesInternal(wrapper: VenueEventWrapper) {
        // Cancels an earlier fetch, so a slow older response cannot overwrite the summary of a
        // newer selection.
        disposable?.dispose()
        disposable = resyService
            .getEvent(
                wrapper.venue.locationCode,
                wrapper.detailVenue.urlSlug,
                wrapper.eventSummary.urlSlug,
                numSeats,
                wrapper.bookToken
            )
            .compose(ResySchedulers.singleBg())
            .map { response ->
                if (response.response()?.code() == ResyRequest.NOT_FOUND) {
                    throw NotFoundException()
                }

                if (response.error() != null) {
                    throw response.error()!!
                }

                response.response()?.body()!!
            }
            .subscribe({ response ->
                val copy = wrapper.copy(eventSummary = response.event)
                eventSummaryData.postValue(copy)

            }, {
                it.printStackTrace()
            })
    }

    fun refire() {
        // Reposts the current venue so observers run again; does nothing when no venue has been
        // set yet.
        venueData.value?.let {
            venueData.postValue(it)
        }
    }

    fun onTicketEvent(v: EventPackageWrapper) {
        // An event equal to the current one is not reposted, so observers fire only on a change; a
        // value still pending from postValue is not yet seen here.
        if (v.event != eventData.value) {
            eventData.postValue(v.event)
        }
    }

    override fun onCleared() {
        // Stops a pending fetch so its callback cannot post after the model is cleared.
        disposable?.dispose()
        super.onCleared()
    }

}
