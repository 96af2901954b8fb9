/*
 * Drives a seat-count picker and the event package data for one event. bind stores the venue and
 * event context, rebuilds the list of offered counts on a background scheduler, and then either
 * refetches the event for the chosen count or reposts the event it was given; clicked re-enters
 * bind with the new count. Observers receive results as ConsumableValue wrappers through LiveData.
 * notify toggles a notification for the event: it deletes the active one or creates one, then
 * posts an updated event copy on a 2xx response. Each request stream has its own Disposable, which
 * is disposed before a new request starts.
 */
package com.alnotec.android.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.arch.ConsumableValue
import com.alnotec.android.data.remote.NotFoundException
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.Venue
import com.alnotec.android.net.ResyRequest
import com.alnotec.android.notify.DayOfWeek
import com.alnotec.android.notify.MealType
import com.alnotec.android.notify.Notifies
import com.alnotec.android.notify.NotifyData
import com.alnotec.android.notify.TimeSlot
import com.squareup.moshi.Moshi
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.LinkedHashSet

class TicketViewModel(
  val app: ResyApplication,
  val resyService: ResyService,
  val moshi: Moshi
) :
  ViewModel() {

  /**
   * Seat counts marked as selected. clicked keeps at most one entry here, and bind adds one only
   * when the set is empty.
   */
  private val selected: MutableSet<Int> = LinkedHashSet()
  private val rangeData: MutableLiveData<ConsumableValue<List<TicketPresentation>>> by lazy { MutableLiveData<ConsumableValue<List<TicketPresentation>>>() }
  internal val eventData: MutableLiveData<ConsumableValue<EventPackageWrapper>> by lazy { MutableLiveData<ConsumableValue<EventPackageWrapper>>() }
  private val viewAll by lazy { MutableLiveData<Boolean>() }
  private val ticketCountChange by lazy { MutableLiveData<Int>() }
  /**
   * Holds the one in-flight event fetch. Disposing it before a new fetch stops an older response
   * from reaching its consumers.
   */
  var fetchEventSub: Disposable? = null
  var sub: Disposable? = null

  /**
   * The offered seat counts. clicked and the fetch error path both reuse it to rebuild the list.
   */
  var intRange: IntRange = IntRange(0, 0)

  private var venue: Venue? = null
  private var detailVenue: DetailVenue? = null
  private var eventSummary: Event? = null
  private var bookToken: String? = null
  /**
   * Stays at 2 until bind or clicked sets it.
   */
  private var numSeats: Int = 2
  var notifySub: Disposable? = null

  val range: LiveData<ConsumableValue<List<TicketPresentation>>> get() {
    return rangeData
  }

  val event: LiveData<ConsumableValue<EventPackageWrapper>> get() {
    return eventData
  }

  fun onTicketCountChangeAttempted(): LiveData<Int> {
    return ticketCountChange
  }

  fun onViewAllNotifys(): LiveData<Boolean> {
    return viewAll
  }

  fun viewAllClicked() {
    viewAll.postValue(true)
  }

  /**
   * Does nothing until bind has stored the event, the venue and the detail venue.
   */
  fun clicked(ticketPresentation: TicketPresentation) {
    eventSummary?.let { event ->
      venue?.let { venue ->
        detailVenue?.let { detailVenue ->
          numSeats = ticketPresentation.number
          // Removes every other count so the selection stays single. For example, with selected
          // {2}, tapping 4 with selected true leaves {4}, and tapping 4 with selected false leaves
          // {}.
          selected.removeAll { it != ticketPresentation.number }
          if (ticketPresentation.selected) {
            selected.add(ticketPresentation.number)
          } else {
            selected.remove(ticketPresentation.number)
          }
          // Rebinds with refresh on, so the event is fetched again for the new count.
          bind(detailVenue, venue, event, numSeats, intRange, bookToken)
        }
      }
    }
  }

  fun bind(
    detailVenue: DetailVenue,
    venue: Venue,
    summary: Event,
    numSeats: Int,
    intRange: IntRange,
    bookToken: String?,
    refresh: Boolean = true
  ) {
    this.intRange = intRange
    this.venue = venue
    this.detailVenue = detailVenue
    this.eventSummary = summary
    this.numSeats = numSeats
    this.bookToken = bookToken

    // Adds numSeats to the selection only when nothing is selected and the count lies in range.
    // With range 1..8, numSeats 2 gives {2}, while numSeats 10 leaves the set empty.
    if (selected.isEmpty() && intRange.contains(numSeats)) {
      selected.add(numSeats)
    }

    sub?.dispose()
    // Builds one TicketPresentation per number in intRange, flagged by membership in selected.
    // Errors are ignored.
    sub = Single.just(intRange)
      .map {
        val numToSelected = mutableListOf<TicketPresentation>()
        for (number in intRange) {
          numToSelected.add(TicketPresentation(number, selected.contains(number)))
        }
        numToSelected
      }
      .compose(ResySchedulers.singleBg())
      .subscribe(Consumer {
        rangeData.postValue(ConsumableValue(it))
      }, Consumer { })

    if (refresh) {
      fetchEventCount(detailVenue, venue, summary, bookToken, this.numSeats)
    } else {
      // Without refresh, reposts the given event without a request. The notify flag is true only
      // when every package reports showNotify for the count, which includes an empty package list.
      eventData.postValue(
        ConsumableValue(
          EventPackageWrapper(
            venue,
            summary,
            numSeats,
            summary.packages.all { v -> v.showNotify(numSeats) },
            bookToken
          )
        )
      )
    }
  }

  fun fetchEventCount(
    detailVenue: DetailVenue,
    venue: Venue,
    eventSummary: Event,
    bookToken: String?,
    size: Int
  ) {
    // Reports the attempted count before the request starts.
    ticketCountChange.postValue(size)
    fetchEventSub?.dispose()
    fetchEventSub =
      resyService.getEvent(
        detailVenue.location.code,
        detailVenue.urlSlug,
        eventSummary.urlSlug,
        size,
        bookToken
      )
        .compose(ResySchedulers.singleBg())
        // Unwrap the result, failing on 404 or transport errors
        .map {
          if (it.response()?.code() == ResyRequest.NOT_FOUND) {
            throw (NotFoundException())
          }
          if (it.error() != null) {
            throw it.error()!!
          }
          // A null response or body throws inside map, so it also reaches the error consumer.
          it.response()!!.body()!!
        }
        .map { event ->
          EventPackageWrapper(
            venue,
            event.event,
            size,
            event.event.packages.all { it.showNotify(numSeats) },
            bookToken
          )
        }
        .subscribe(Consumer {
          eventData.postValue(ConsumableValue(it))
        }, Consumer {
          // On failure, falls back to the last posted event. It resets the selection to that
          // event's size and rebinds without refresh, so the picker reverts. For example, a failed
          // fetch for 6 after a posted size 2 gives selected {2}. If nothing was posted yet, the
          // failure is dropped.
          val peek = eventData.value?.peek

          if (peek != null) {
            selected.clear()
            selected.add(peek.size)
            bind(detailVenue, peek.venue, peek.event, peek.size, intRange, peek.bookToken, false)
          }
        })
  }

  private fun removeNotify(
    live: MutableLiveData<Boolean>,
    wrapper: EventPackageWrapper
  ) {
    // Acts only when the event has an active notify. The delete call uses that notify's venue,
    // day, seat count and service type.
    wrapper.event.notifyActive?.let { active ->
      notifySub?.dispose()
      notifySub =
        resyService.deleteNotify(
          active.venueId,
          active.day,
          active.numSeats,
          active.serviceTypeId
        )
          .compose(ResySchedulers.singleBg())
          .subscribe(Consumer {
            // Integer division by 100 tests for any 2xx status, for example 204 / 100 == 2. On
            // success the wrapper is reposted with notifyActive cleared, and false is reported.
            if (it.response()?.code()?.div(100) == 2) {
              eventData.postValue(
                ConsumableValue(
                  wrapper.copy(
                    event = wrapper.event.copy(
                      notifyActive = null
                    )
                  )
                )
              )
              live.postValue(false)
            }
          }, Consumer { })
    }
  }


  /**
   * Returns a new LiveData on each call. It gets true after a create and false after a removal,
   * and no value on a non-2xx response or an error.
   */
  fun notify(wrapper: EventPackageWrapper): LiveData<Boolean> {
    val live = MutableLiveData<Boolean>()
    if (wrapper.event.notifyActive != null) {
      removeNotify(live, wrapper)
    } else {
      // Needs at least one notify option, since first() throws on an empty list.
      val option = wrapper.event.notifyOptions.first()
      notifySub?.dispose()
      // Serializes a single NotifyData through the Moshi adapter for Notifies. Its time window
      // runs from the option's min to its max.
      notifySub =
        resyService.notify(moshi.adapter(Notifies::class.java).toJson(Notifies(listOf(
          NotifyData(
            wrapper.size,
            wrapper.event.date,
            wrapper.venue.resyId,
            DayOfWeek.FUTURE,
            MealType.from(option.serviceTypeId),
            TimeSlot(option.min),
            TimeSlot(option.max)
          )
        ))))
          .compose(ResySchedulers.singleBg())
          .subscribe(Consumer {
            if (it.response()?.code()?.div(100) == 2) {

              // Builds the active Notify locally from the wrapper and the option, so observers see
              // it as active without a new fetch.
              eventData.postValue(
                ConsumableValue(
                  wrapper.copy(
                    event = wrapper.event.copy(
                      notifyActive = Notify(
                        wrapper.venue.resyId,
                        wrapper.venue.name,
                        wrapper.event.date.toLocalString,
                        wrapper.size,
                        option.serviceTypeId,
                        option.min.toLocalTime().toLocalString,
                        option.max.toLocalTime().toLocalString
                      )
                    )
                  )
                )
              )
              live.postValue(true)
            }
          }, Consumer { })
    }
    return live
  }


}
