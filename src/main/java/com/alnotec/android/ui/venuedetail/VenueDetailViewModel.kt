/*
 * Backs a venue detail screen. It holds the active venue in LiveData and keeps that venue's notify
 * list and slot flags in step with add and remove events from NotifyManager. It fetches the
 * detailed venue and its events as Rx singles, and it wraps config and finder results from the
 * repository as LiveData. The _venue field is shared state and must be set by onCreate before any
 * notify event or getVenueInfo call. Events are published only once both venue and detailVenue
 * already hold values.
 */
package com.alnotec.android.ui.venuedetail

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.config.Config
import com.alnotec.android.data.local.mainview.FinderQuery
import com.alnotec.android.data.local.notification.notify
import com.alnotec.android.data.local.search.SearchResult
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.config.convertConfig
import com.alnotec.android.events.EventSummaryResponse
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import com.alnotec.android.notify.NotifyManager
import com.alnotec.android.notify.SlotsToAvailableSlots
import io.reactivex.disposables.Disposable
import org.joda.time.LocalDate

class VenueDetailViewModel (val repository: ResyRepository,
                            val app: ResyApplication,
                            val notifyManager: NotifyManager) : ViewModel() {

    /**
     * Both launch fields are one-shot channels. The consume methods swap in fresh instances, so
     * observers of the old instance hear nothing more, and a later getter call returns a LiveData
     * with no stale value.
     */
    private var launchModel: MutableLiveData<VenueEventWrapper> = MutableLiveData()
    private var dineLaunchModel: MutableLiveData<Venue> = MutableLiveData()
    private var eventResponse: EventSummaryResponse? = null

    /**
     * These three subscriptions are created in init and disposed in onCleared, so they last as
     * long as the ViewModel.
     */
    var notifyAdded: Disposable
    var notifyRemoved: Disposable
    var tablesAvailable: Disposable

    private val tracker: ResyMixpanelTracker = ResyMixpanelTracker.getInstance(app)

    var errors: MutableLiveData<String> = MutableLiveData()
    val venue = MutableLiveData<Venue>()
    var venueConfig: Config? = null
    private val tabsAvailable = MutableLiveData<SlotsToAvailableSlots>()

    private val detailVenue = MutableLiveData<DetailVenue>()
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var _venue: Venue
    private var venueDetailSub: Disposable? = null
    private var eventsSub: Disposable? = null
    private val events = MutableLiveData<DetailedVenueEvents>()

    init {
        // On each added notify, the notify is appended to the venue and every notification slot on
        // the same day and service period is marked set. The same Venue object is then republished
        // so observers redraw.
        notifyAdded = notifyManager.onAdded()
                .compose(ResySchedulers.flowableDefault())
                .subscribe({
                    // make sure the notify list exists before adding to it
                    _venue.notifies = _venue.notifies ?: ArrayList()
                    _venue.notifies?.add(it.notify) ?: return@subscribe
                    // Slots need a non-null isNotification and day. A null throws inside onNext,
                    // and RxJava routes that to the empty error handler, which ends this
                    // subscription.
                    val matchingSlots = _venue.slots.filter { slot ->
                        slot.isNotification!! &&
                                 slot.day!!.localDate == it.day &&
                            slot.servicePeriod == it.servicePeriod
                    }
                    matchingSlots.forEach { it.isSet = true }
                    venue.postValue(_venue)
                }) {
                    // no op
                }

        notifyRemoved = notifyManager.onRemoved()
                .compose(ResySchedulers.flowableDefault())
                .subscribe({
                    // Stored notifies are matched by serviceTypeId against the event's service
                    // period and by day as a local-date string. If notifies is null, nothing is
                    // removed, but the slot flags below are still cleared.
                    _venue.notifies?.removeAll { inner -> inner.serviceTypeId == it.servicePeriod && inner.day == it.day.toLocalString }
                    val matchingSlots = _venue.slots.filter { slot ->
                        slot.isNotification!! &&
                                 slot.day!!.localDate == it.day &&
                            slot.servicePeriod == it.servicePeriod
                    }
                    matchingSlots.forEach { it.isSet = false }
                    venue.postValue(_venue)
                }) {
                    // no op
                }

        tablesAvailable = notifyManager.onTablesAvailable()
                .compose(ResySchedulers.flowableDefault())
                .subscribe({
                    // Each tables-available event is relayed unchanged to observers of
                    // tablesAvailable().
                    tabsAvailable.postValue(it)
                }) {
                    // no op
                }
    }

    fun onCreate(venue:Venue){
        // The venue comes from the application's activeVenue, not from the parameter.
        _venue = app.activeVenue
        this.venue.postValue(_venue)

    }

    fun changeReservation(obj: VenueEventWrapper) {
        launchModel.postValue(obj)
    }

    fun consumeChangeReservation() {
        // Observers still attached to the replaced instance stop receiving updates, so callers
        // must observe onChangeReservation() again.
        launchModel = MutableLiveData()
    }

    fun consumeDineAtHome() {
        dineLaunchModel = MutableLiveData()
    }

    fun onChangeReservation(): LiveData<VenueEventWrapper> {
        return launchModel
    }

    /**
     * Besides emitting the venue, this also records a dine-at-home tracking event.
     */
    fun dineAtHome(venue: Venue) {
        dineLaunchModel.postValue(venue)
        tracker.onDineAtHome(venue)

    }

    fun onDineAtHome(): LiveData<Venue> {
        return dineLaunchModel
    }

     fun tablesAvailable(): LiveData<SlotsToAvailableSlots> {
         return tabsAvailable
     }

    override fun onCleared() {
        super.onCleared()
        notifyRemoved.dispose()
        notifyAdded.dispose()
        tablesAvailable.dispose()
    }

    fun onDestroy(){
    }


    fun saveVenue(venue: DetailVenue) {

        // The first image is used, or null when the list is empty.
        val image = if(venue.images.isNotEmpty()) venue.images[0] else null

        repository.saveRecentVenue(SearchResult(
                venue.name,
                image,
                venue.type,
                venue.priceRangeId,
                venue.location.neighborhood,
                venue.location.locality,
                venue.resySelect == 1,
                Integer.valueOf(venue.id.resy)))
    }

    fun getVenueInfo(day: LocalDate): LiveData<DetailVenue> {
        // The request always uses _venue.resyId. Repeated calls return the same detailVenue
        // LiveData, which is refreshed when the fetch completes.
        getDetailVenueInternal(_venue.resyId, day)
        return detailVenue
    }


    private fun getDetailVenueInternal(venueId: Int, day: LocalDate) {
        // Disposing the previous request means only the latest fetch posts to detailVenue.
        venueDetailSub?.dispose()

        venueDetailSub = repository.service
                .getVenueSingle(venueId)
                .compose(ResySchedulers.singleBg())
                .subscribe({ t ->
                    saveVenue(t)
                    // Each successful fetch is saved as a recent venue before it is published.
                    detailVenue.postValue(t)
                }
                ) { throwable -> Log.w("VenueDetailVIewModel", throwable) }
    }

    fun venueConfig(venueId: String): LiveData<Config> {
        // For each config response, a new LiveData is built. A null body yields an empty LiveData
        // that never emits, and venueConfig keeps its previous value.
        return Transformations.switchMap(repository.service.getConfig(venueId)) { response ->
            val configData = MutableLiveData<Config>()
            if(response.body != null) {
                venueConfig = convertConfig(response.body!!)
                configData.postValue(venueConfig)
            }
            configData
        }
    }


    fun getEvents( venueId: Int, day: LocalDate): LiveData<DetailedVenueEvents> {
        getInternalEvents( venueId, day)
        return events
    }

    private fun getInternalEvents(venueId: Int, day: LocalDate) {
        // Cancelling any earlier events request means only the newest response can post to events.
        eventsSub?.dispose()

        eventsSub = repository.service
                .getEvents(venueId)
                .compose(ResySchedulers.singleBg())
                .subscribe({ eventsResponse ->
                    eventResponse = eventsResponse
                    // If venue or detailVenue is still empty when the response arrives, the
                    // response is only kept in eventResponse and nothing is emitted. Callers
                    // should therefore wait for getVenueInfo to deliver first.
                    venue.value?.let { venue ->
                        detailVenue.value?.let { detailVenue ->
                            events.postValue(DetailedVenueEvents(
                                    detailVenue, venue, eventsResponse.events))
                        }
                    }
                }
                ) { throwable -> Log.w("VenueDetailViewModel", throwable) }
    }

    fun getVenues(latitude: Double, longitude: Double, partySize: Int, day: String, venueId: String, token: String?): LiveData<Venue> {
        val listResponse = MediatorLiveData<Venue>()

        // Only position, party size, day, venue id, the literal "distance" and the token are
        // filled in. The remaining positional arguments are null.
        val query = FinderQuery(
                latitude,
                longitude,
                partySize,
                day,
                venueId,
                null,
                null,
                null,
                null,
                "distance",
                null,
                token)

        // Each emission posts its data, which may be null, and forwards any error message.
        listResponse.addSource(repository.getFinderResultsForVenue(query)) {
            it?.let {
                listResponse.postValue(it.data)
                it.errorMessage?.let {
                    errors.postValue(it)
                    // Once the error is posted, errors is replaced, so observers of the old
                    // instance see only this error. Later errors reach only callers that read
                    // errors again.
                    errors = MutableLiveData<String>()
                }
            }
        }

        return listResponse
    }

    /**
     * This method and the ones below delegate straight to the repository, which owns the
     * select-membership flag, venue id, selected day and party size.
     */
    fun isUserSelectMember(): Boolean {
        return repository.isUserSelectMember()
    }

    fun getVenueId(): String? {
        return repository.getVenueId()
    }

    fun getDay(): LiveData<LocalDate> {
        return repository.getDay()
    }

    fun saveDay(day: LocalDate) {
        repository.saveDay(day)
    }

    fun getPartySize(): LiveData<Int> {
        return repository.getPartySize()
    }

    fun savePartySize(size: Int) {
        repository.savePartySize(size)
    }

}
