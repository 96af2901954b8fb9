/*
 * Holds a venue and its dine-at-home options for a screen, turning each option into a presentation
 * item off the main thread and republishing the list whenever a time slot is picked. init must run
 * first, since it fills the list that onTimeChanged edits. Both background paths write latestPres
 * and post under the same lock, so a slot change starts from the newest list even before LiveData
 * has delivered it.
 */
package com.alnotec.android.dineathome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.arch.Consumable
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.Pair

class DineAtHomeViewModel(val app: ResyApplication) : ViewModel() {

    // Exposures
    private val onVenue = MutableLiveData<Venue>()
    private val onDineAtHomePres = MutableLiveData<List<DineAtHomePres>>()
    /**
     * Checkout events are set synchronously rather than posted, so onCheckout(pres) must run on
     * the main thread.
     */
    private val onCheckout = MutableLiveData<Consumable<DineAtHomePres>>()
    // Latest list handed to postValue, guarded by this view model's monitor.
    private var latestPres: List<DineAtHomePres>? = null
    fun onVenue(): LiveData<Venue> = onVenue
    fun onDineAtHomePres(): LiveData<List<DineAtHomePres>> = onDineAtHomePres
    fun onCheckout(): LiveData<Consumable<DineAtHomePres>> = onCheckout

    private val tracker = ResyMixpanelTracker.getInstance(app)

    // Interactions
    fun onCheckout(pres: DineAtHomePres) {
        onCheckout.value = Consumable(pres)
        tracker.onPickupCheckout(venue = pres.venue, d = pres)
    }
    fun init(venue: Venue) {

        onVenue.postValue(venue)

        Single.just(venue)
            // Async beyond.
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map { venue ->
                venue.dineAtHomes.mapIndexed { i, it ->
                    val serviceType = it.serviceType
                    // Label only the first entry of each run of the same service type
                    val serviceTypeLabel = (venue.dineAtHomes
                        .getOrNull(i-1)
                        ?.serviceType != serviceType)
                        .let {
                            // Types [A, A, B] give headers [A label, null, B label]; the first
                            // entry compares against null, so it gets a label unless its own type
                            // is null.
                            when(it) {
                                // Null when the app has no label for this type.
                                true -> app.getServiceTypeLabel(serviceType)?.toUpperCase()
                                false -> null
                            }
                        }

                    DineAtHomePres(
                        venue = venue,
                        header = serviceTypeLabel,
                        data = it,
                        existingReservationToken = null
                    )
                }
            }
            .subscribe { pres, throwable ->
                if (pres != null) synchronized(this@DineAtHomeViewModel) {
                    latestPres = pres
                    onDineAtHomePres.postValue(pres)
                }
            }
    }

    /**
     * Does nothing when init has not yet delivered a list, because it starts from the list
     * LiveData holds.
     */
    fun onTimeChanged(pair: Pair<DineAtHome, Slot>) {
        onDineAtHomePres.value?.let {
            Single.just(it)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe { pres, throwable ->
                    if (pres != null) synchronized(this@DineAtHomeViewModel) {
                        // Prefers latestPres over the snapshot read above, which can miss a list
                        // that was posted but not yet delivered.
                        val updatedPres = (latestPres ?: pres).toMutableList()
                        val index = updatedPres.indexOfFirst { it.data == pair.first }
                        // When no item holds this DineAtHome, the list is left unchanged and
                        // nothing is posted.
                        if (index < 0) return@subscribe

                        // Only the matched item changes; the others keep their selected slots.
                        val item = updatedPres[index].copy(selectedSlot = pair.second)
                        updatedPres.set(index, item)
                        latestPres = updatedPres
                        onDineAtHomePres.postValue(updatedPres)
                    }
                }
        }
    }
}
