/*
 * Backs the dine-at-home add-ons confirmation screen. init logs a reservation view and stores the
 * presentation in onPres. onChangeOrCancel reads its bookToken, fetches the reservation, and posts
 * the converted venues and slots with the presentation. init must run first.
 */
package com.alnotec.android.dineathome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alnotec.android.ResyApplication
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.reservations.convertReservationVenues

import io.reactivex.schedulers.Schedulers

class DineAtHomeAddonsConfirmationViewModel(
        val app: ResyApplication,
        val tracker: ResyMixpanelTracker,
        val api: ResyService
) : ViewModel() {

    val onPres = MutableLiveData<Consumable<DineAtHomeConfirmPres>>()

    val onChangeOrCancel = MutableLiveData<Consumable<Pair<Pair<List<ReservationVenue>, List<ReservationSlot>?>, DineAtHomeConfirmPres>>>()

    fun init(pres: DineAtHomeConfirmPres) {
        tracker.onViewedReservation(pres)
        // postValue delivers on the main thread later, so onPres.value stays null until then and
        // onChangeOrCancel would throw.
        onPres.postValue(Consumable(pres))
    }

    fun onChangeOrCancel() {
        onPres.value!!.peekContent.apply {

            // Both schedulers are io, so results use postValue; on failure t1 is null and nothing
            // is posted.
            api.getUserReservationRx(bookToken)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .map { convertReservationVenues(it) }
                    .subscribe { t1, _ ->
                        t1?.apply { onChangeOrCancel.postValue(Consumable(t1 to (onPres.value!!.peekContent))) }
                    }

        }
    }
}
