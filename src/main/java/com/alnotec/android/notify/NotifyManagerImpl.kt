/*
 * Keeps the server's notify requests and the local NotificationDao in step, and broadcasts each
 * local change through three PublishProcessors that subscribers reach via onAdded, onRemoved and
 * onTablesAvailable. deleteNotify and notify call ResyService on a background scheduler and change
 * the DAO only after the server reports success, so stored rows follow what the server accepted.
 * notify replaces existing notifies in order: it deletes them, then posts the new set as Moshi
 * JSON, then swaps the stored rows. checkAvailableTables queries the finder once per requested
 * date and keeps the slots that fall inside a requested time window.
 */
package com.alnotec.android.notify

import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.notification.NotificationDao
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localDateTime
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.finder.convertSlots
import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.Slot
import com.squareup.moshi.Moshi
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result

/**
 * The processors are hot, so a subscriber receives only events emitted after it subscribes, and
 * with no subscriber an event is dropped.
 */
class NotifyManagerImpl(
        val app: ResyApplication,
        val resyService: ResyService,
        val dao: NotificationDao,
        val moshi: Moshi
) : NotifyManager {
    /**
     * Nothing is stored here; the value goes straight to current onTablesAvailable subscribers.
     */
    override fun tablesAvailable(slot: SlotsToAvailableSlots) {
        tablesAvailable.onNext(slot)
    }

    /**
     * Declared after the method that uses it, which works because that method can only run once
     * construction has initialised every property.
     */
    private val tablesAvailable = PublishProcessor.create<SlotsToAvailableSlots>()
    private val remove = PublishProcessor.create<Notification>()
    private val add = PublishProcessor.create<Notification>()

    /**
     * Emits true only when the call produced an HTTP response with a success code; a Result
     * holding an error or a failing code yields false and leaves the DAO untouched.
     */
    override fun deleteNotify(notify: Notify): Single<Boolean> {
        return resyService.deleteNotify(notify.venueId, notify.day, notify.numSeats, notify.serviceTypeId)
                .compose(ResySchedulers.singleBg())
                .map { it.response()?.isSuccessful == true }
                .doAfterSuccess { deleted ->
                    if (!deleted) return@doAfterSuccess
                    // Local rows are matched by venue, party size, day and preferred time window;
                    // the service type sent to the server is not passed to this lookup.
                    val foundNotifications = dao.findNotifications(
                            notify.venueId,
                            notify.numSeats,
                            notify.day.localDate,
                            notify.startLocalTime,
                            notify.endLocalTime
                    )
                    // Rows are deleted before the removal events fire, so a subscriber that
                    // reloads from the DAO already sees them gone.
                    dao.delete(foundNotifications)
                    foundNotifications.forEach {
                        remove.onNext(it)
                    }
                }
    }


    /**
     * Emits each Notification stored by notify, one event per inserted row.
     */
    override fun onAdded(): Flowable<Notification> {
        return add
    }

    override fun onRemoved(): Flowable<Notification> {
        return remove
    }

    override fun onTablesAvailable(): Flowable<SlotsToAvailableSlots> {
        return tablesAvailable
    }

    override fun notify(
            notifies: Notifies,
            data: NotifyBottomSheetData
    ): Single<Boolean> {
        // A null existing list counts as nothing to replace.
        val notifyToDelete = data.existing.orEmpty()
        val delete = notifyToDelete.map {
            resyService.deleteNotify(it.venueId, it.day, it.numSeats, it.serviceTypeId)
        }.toMutableList()
        // zip needs at least one source, so use a successful placeholder when nothing is deleted
        if (delete.isEmpty()) {
            delete.add(
                    Single.just(
                            Result.response(
                                    Response.success(
                                            "".toResponseBody("text/plain".toMediaTypeOrNull())
                                    )
                            )
                    )
            )
        }
        // The combiner receives an Object array, so each element is cast back to Result; with two
        // existing notifies, both requests run and both must succeed.
        return Single.zip(delete) { array -> array.map { it as Result<*> } }
                .compose(ResySchedulers.singleBg())
                .map { result ->
                    result.all {
                        // A Result without a response counts as failed here. The flatMap below
                        // sends the notify request only when every delete succeeded.
                        it.response()?.isSuccessful == true
                    }
                }
                .flatMap { deleted ->
                    val json = moshi.adapter(Notifies::class.java).toJson(notifies)
                    // When a delete failed, an error Result is emitted without calling the server,
                    // so the chain still completes and the final map yields false instead of
                    // signalling onError.
                    if (deleted) resyService.notify(json)
                    else Single.just(Result.error(IllegalStateException("Existing notifies were not deleted")))
                }
                .doAfterSuccess {
                    // Stored only when the server took the notify.
                    if (it.response()?.isSuccessful != true) return@doAfterSuccess
                    // One local row per requested notify, each tied to the same data.venue.
                    val newNotifications = notifies.notifies.map {
                        Notification(
                                day = it.date,
                                venueId = it.venue_id,
                                partySize = it.num_seats,
                                servicePeriod = it.mealType.id,
                                timePreferredEnd = it.endTime.localTime,
                                timePreferredStart = it.startTime.localTime,
                                venue = data.venue
                        )
                    }
                    // Old rows are found again from data.existing, collecting every DAO match for
                    // each replaced notify.
                    val current = mutableListOf<Notification>()
                    notifyToDelete.forEach {
                        current.addAll(
                                dao.findNotifications(
                                        it.venueId, it.numSeats, it.day.localDate,
                                        it.startLocalTime, it.endLocalTime
                                )
                        )
                    }
                    // Removal happens before insertion, so subscribers see the old rows leave
                    // before the new ones arrive.
                    dao.delete(current)
                    current.forEach { notify ->
                        remove.onNext(notify)
                    }
                    dao.insert(newNotifications)
                    newNotifications.forEach { notify ->
                        add.onNext(notify)
                    }
                }
                .map { it.response()?.isSuccessful == true }
                .compose(ResySchedulers.singleDefault())
    }

    /**
     * Every finder request uses the venue's coordinates, with 0.0 when either is null, and
     * data.numberOfGuests rather than each notify's own seat count.
     */
    override fun checkAvailableTables(
            notifies: Notifies,
            data: NotifyBottomSheetData
    ): Single<SlotsToAvailableSlots> {
        val all = notifies.notifies.map {
            resyService.getFinderResults(
                    data.venue.latitude?.toDouble() ?: 0.0,
                    data.venue.longitude?.toDouble() ?: 0.0,
                    data.venue.resyId.toString(),
                    it.date.toLocalString,
                    data.numberOfGuests
            ).compose(ResySchedulers.singleBg())
                    .map {
                        // Merges the slots of every venue in the response into one list for that
                        // date.
                        it.results.venues.map { venue ->
                            convertSlots(venue.slots, venue, it)
                        }.flatten()
                    }

        }
        // zip keeps the order of notifies.notifies, and the combiner casts each element back to a
        // slot list.
        return Single.zip(all) { array -> array.map { it as List<Slot> } }
                .map {
                    // A slot stays when its start lies inside the window of any notify, with both
                    // ends inclusive.
                    val availableSlots = it.flatten()
                            .filter { slot ->
                                notifies.notifies.any { notify ->
                                    val startTime =
                                            (notify.startTime.localDateTime.withDate(
                                                    notify.date.year,
                                                    notify.date.monthOfYear,
                                                    notify.date.dayOfMonth
                                            ))
                                    // The end date is one day after the start date when the end
                                    // time falls on a later date than the start time (each day of a
                                    // weekend has its own notify). For example, a 22:00–01:00 window
                                    // on the 5th matches slots from the 5th 22:00 to the 6th 01:00.
                                    val day =
                                            if (notify.startTime.localDateTime.toLocalDate() != notify.endTime.localDateTime.toLocalDate())
                                                startTime.toLocalDate().plusDays(1)
                                            else startTime.toLocalDate()
                                    val endTime =
                                            (notify.endTime.localDateTime.withDate(
                                                    day.year,
                                                    day.monthOfYear,
                                                    day.dayOfMonth
                                            ))

                                    // slot.startTime must be non-null; a slot without one throws
                                    // and fails the whole Single.
                                    val slotDateTime = slot.startTime!!.localDateTime
                                    slotDateTime >= startTime && slotDateTime <= endTime
                                }
                            }
                    // day comes from the first matching slot, or data.date when none match, while
                    // allSlots keeps every fetched slot, including those outside all windows.
                    SlotsToAvailableSlots(
                            seats = data.numberOfGuests,
                            day = availableSlots.firstOrNull()?.day?.localDate ?: data.date,
                            allSlots = it.flatten().toMutableList(),
                            availableSlots = availableSlots.toMutableList()
                    )
                }
    }

}
