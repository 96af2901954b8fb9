/*
 * Holds one VenueViewData in a shared VenueState and republishes it through LiveData, with each
 * value wrapped in Consumable. init must be called first. It stores the venue, replays any
 * preselected slot or event, and starts fetch. Later calls for date, party size, refresh,
 * reservation type and favorite change that same state object and post it again. Network replies
 * arrive on background schedulers, so most results go out with postValue, and each stored
 * subscription is disposed before it is replaced.
 */
package com.alnotec.android.venue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.config.convertConfig
import com.alnotec.android.data.remote.model.finder.convertFinderResults
import com.alnotec.android.events.Event
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.models.find.Venue
import com.alnotec.android.notify.NotifyManager
import com.alnotec.android.notify.SlotsToAvailableSlots
import com.alnotec.android.ui.favorite.FavoriteVenueManager
import com.alnotec.android.ui.mainview.NotifyMe
import com.alnotec.android.ui.mainview.SlotVenue
import io.reactivex.schedulers.Schedulers
import org.joda.time.LocalDate

class VenueViewModel(
    val app: ResyApplication,
    val notifyManager: NotifyManager,
    val favoriteManager: FavoriteVenueManager,
    val resyRepository: ResyRepository,
    val api: ResyService
) : ViewModel() {

    /**
     * Shared by every request and UI call: it holds the current venue and the Disposables that
     * fetch and onFavorite swap out.
     */
    private val state = VenueState()

    init {
        // Subscribed for the whole life of the view model. The empty error handler lets a failing
        // stream end without posting anything.
        state.tablesAvailiable = notifyManager.onTablesAvailable()
            .compose(ResySchedulers.flowableDefault())
            .subscribe({
                tablesAvailable.postValue(Consumable(it))
            }, {})
    }

    val venue = MutableLiveData<Consumable<VenueViewData>>()
    fun onVenue(): LiveData<Consumable<VenueViewData>> {
        return venue
    }

    /**
     * Posted once for each init call, with the venue as it was passed in.
     */
    val trackVenue = MutableLiveData<Consumable<VenueViewData>>()

    val slot = MutableLiveData<Consumable<VenueViewData>>()
    fun onSlot(): LiveData<Consumable<VenueViewData>> {
        return slot
    }

    val event = MutableLiveData<Consumable<VenueEventWrapper>>()
    fun onEvent(): LiveData<Consumable<VenueEventWrapper>> {
        return event
    }

    val showNotify = MutableLiveData<Consumable<Pair<VenueViewData, NotifyMe>>>()
    fun onShowNotiify(): LiveData<Consumable<Pair<VenueViewData, NotifyMe>>> {
        return showNotify
    }

    val tablesAvailable = MutableLiveData<Consumable<SlotsToAvailableSlots>>()
    fun tablesAvailiable(): LiveData<Consumable<SlotsToAvailableSlots>> {
        return tablesAvailable
    }

    val dineAtHome = MutableLiveData<Consumable<Venue>>()

    /**
     * venue.value is set synchronously, so this must run on the main thread. The slot and event
     * that follow are posted, so observers receive them after the venue itself.
     */
    fun init(venue: VenueViewData) {
        state.venue = venue
        this.venue.value = Consumable(venue)
        trackVenue.postValue(Consumable(venue))

        venue.selectedSlot?.let {
            // A preselected slot requires venue.venue to be non-null, or this throws.
            onSlotClicked(SlotVenue(it, venue.venue!!))
        }

        venue.eventWrapper?.let {
            onEventClicked(it)
        }

        // A page opened from a link or a notification carries no slots: they are searched for its day and party size.
        if (app.isDeepLink) state.refreshVenueSlots = true

        if (venue.dineAtHome) {
            state.reservationType = ReservationType.dine_at_home
            dineAtHome.postValue(Consumable(venue.venue!!))
        }

        fetch()
    }


    /**
     * Posts a wrapper that arrived ready-made with the venue. The public overload below builds one
     * from the current state instead.
     */
    private fun onEventClicked(eventWrapper: VenueEventWrapper) {
        event.postValue(Consumable(eventWrapper))
    }

    fun onEventClicked(event: Event, position: Int? = null) {
        // Nothing is posted until the venue details and day are known
        val detail = state.venue?.detail ?: return
        val day = state.venue?.day ?: return
        val venue = state.venue?.venue ?: return
        val participants = state.venue?.participants ?: return
        this.event.postValue(
            Consumable(
                VenueEventWrapper(
                    detail,
                    venue,
                    event,
                    participants,
                    day,
                    null
                )
            )
        )
    }

    /**
     * The party size is saved even when it has not changed. Only a change triggers a reload. For
     * example, going from 2 to 4 sets refreshVenueSlots, posts the venue and fetches. Calling with
     * 4 again only saves.
     */
    fun onPartySize(participants: Int) {
        state.venue?.let { current ->
            resyRepository.savePartySize(participants)
            if (current.participants != participants) {
                current.participants = participants
                state.refreshVenueSlots = true
                venue.postValue(Consumable(current))
                fetch()
            }
        }
    }

    /**
     * Each request type disposes its previous subscription first, so a late reply from an older
     * request cannot overwrite newer state. Slots load only when refreshVenueSlots is set, config
     * only while it is null, and details and events on every call. Slots and details arrive on one
     * thread: details replace the venue with a copy, which took no slots set at the same moment.
     */
    private fun fetch() {
        state.venue?.let {
            val v = it.venue!!

            if (state.refreshVenueSlots) {
                state.venueSlots?.dispose()

                // The finder query is narrowed to this venue's coordinates and id, for the current
                // day and party size, and passes the existing reservation's token when there is
                // one.
                state.venueSlots = api.getFinderResultsRx(
                    v.lat,
                    v.lng,
                    it.day.toLocalString,
                    it.participants,
                    null,
                    v.resyId.toString(),
                    null,
                    null,
                    1,
                    null,
                    "given",
                    it.existingReservation?.resyToken
                )
                    .observeOn(Schedulers.single())
                    .subscribeOn(Schedulers.io())
                    .map {
                        convertFinderResults(it)
                    }
                    .subscribe { v, e ->
                        v?.let { v ->
                            state.refreshVenueSlots = false
                            state.venue?.let {
                                it.venue?.apply {
                                    // Only the first result is used. An empty list clears the
                                    // slots, their notify options and dine-at-home options instead
                                    // of keeping stale ones (a venue from /3/venue has no notify
                                    // options, and the slot row shows no slot without them).
                                    var venue = v.firstOrNull()

                                    // No result for this venue: clear its slots
                                    if (venue == null) {
                                        venue = Venue(slots = ArrayList(), dineAtHomes = listOf())
                                    }

                                    // These writes go into the venue object held in state through
                                    // apply, so the posted VenueViewData already carries the new
                                    // slots.
                                    this.slots = venue.slots
                                    this.notifyOptions = venue.notifyOptions
                                    this.dineAtHomes = venue.dineAtHomes

                                    state.venue?.let { current ->
                                        this@VenueViewModel.venue.postValue(Consumable(current))
                                    }
                                }
                            }
                        }
                    }
            }

            state.sub?.dispose()
            state.sub = api.getVenueRx(v.resyId)
                .observeOn(Schedulers.single())
                .subscribeOn(Schedulers.io())
                .subscribe { d, e ->
                    d?.let {
                        // Detail is stored first, so the copy below and any observer of the post
                        // see the matching detail.
                        state.venue?.detail = it

                        // The content list becomes a map keyed by name, and a later entry with the
                        // same name replaces an earlier one. WhyWeLikeItView reads this map.
                        state.venue!!.venue = state.venue!!.venue.copy(
                            favorite = it.favorite,
                            content = it.content.associateBy({ i -> i.name }, { i -> i })
                        )

                        state.venue?.let { current ->
                            venue.postValue(Consumable(current))
                        }
                    }
                }

            // Config is requested only while the venue has none, so it loads at most once per
            // successful reply and not again on date or party changes.
            if (state.venue?.config == null) {
                state.config?.dispose()
                state.config = api.getConfigRx(v.resyId.toString())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe { r, u ->
                        if (r != null) {
                            state.venue?.apply {
                                config = convertConfig(r)
                                // When the config gives no leadTimeInDays, the lead time falls
                                // back to 10.
                                leadTime = config?.leadTimeInDays ?: 10

                                this@VenueViewModel.venue.postValue(Consumable(this))
                            }
                        }
                    }
            }

            // Events are requested again on every fetch and replace the previous list wholesale.
            state.events?.dispose()
            state.events = api.getEvents(
                v.resyId
            ).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe { e, t ->

                    if (e != null) {
                        state.venue?.apply {
                            events = e.events
                            this@VenueViewModel.venue.postValue(Consumable(this))
                        }
                    }

                }
        }
    }

    /**
     * fetch runs even when the day is unchanged, which reloads details and events. Slots reload
     * only on a real change. For example, picking the same day again skips the finder request.
     */
    fun onDate(localDate: LocalDate) {
        resyRepository.saveDay(localDate)

        state.venue?.let {
            if (it.day != localDate) {
                it.day = localDate
                state.refreshVenueSlots = true
            }

            fetch()
        }

    }

    /**
     * Only the posted copy carries selectedSlot. The venue held in state keeps its own value.
     */
    fun onSlotClicked(slot: SlotVenue) {
        state.venue?.let {
            this.slot.postValue(Consumable(it.copy(selectedSlot = slot.slot)))
        }
    }


    /**
     * Requires init to have run, since state.venue is asserted non-null.
     */
    fun onNotiifyClicked(notifyMe: NotifyMe) {
        showNotify.postValue(Consumable(state.venue!! to notifyMe))
    }

    /**
     * After the request the flag is set to the requested value on success and to its opposite on
     * failure. For example, asking for true and getting an error leaves favorite false. Either way
     * the venue is posted.
     */
    fun onFavorite(isFavorite: Boolean) {
        state.favorite?.dispose()
        state.favorite = favoriteManager.favorite(state.venue!!.venue.resyId, isFavorite)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe { updated, error ->
                if (updated != null) {
                    state.venue?.venue?.favorite = isFavorite
                } else {
                    state.venue?.venue?.favorite = !isFavorite
                }
                state.venue?.let { current ->
                    venue.postValue(Consumable(current))
                }
            }
    }

    /**
     * Requires init to have run: the type is set with a safe call, but the post asserts non-null.
     */
    fun onReservationType(type: ReservationType) {
        state.venue?.type = type
        venue.postValue(Consumable(state.venue!!))
    }

    /**
     * Forces the finder request, together with the details and events, to run again.
     */
    fun refresh() {
        state.refreshVenueSlots = true
        fetch()
    }

    /**
     * Ends the subscriptions held in state so their replies stop posting once the view model is
     * gone.
     */
    override fun onCleared() {
        state.tablesAvailiable?.dispose()
        state.venueSlots?.dispose()
        state.sub?.dispose()
        state.config?.dispose()
        state.events?.dispose()
        super.onCleared()
    }
}
