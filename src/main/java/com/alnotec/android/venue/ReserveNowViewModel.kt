/*
 * Holds the chosen add-ons and service charge for a booking and re-requests venue details whenever
 * either changes. Each result is published paired with its booking through a LiveData. Every fetch
 * disposes of the previous request, so only the latest reply is posted, and onCleared disposes of
 * any request still running. A default gratuity is only recorded and takes effect on the next
 * fetch.
 */
package com.alnotec.android.venue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.models.ResultDetailModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.disposables.Disposable

class ReserveNowViewModel(
    val app: ResyApplication,
    val resyService: ResyService,
    val moshi: Moshi
) : ViewModel() {

    private var addOns: Map<String, Int> = emptyMap()
    private var serviceCharge: String? = null
    private val details = MutableLiveData<Pair<BookVenue, ResultDetailModel>>()
    fun onUpdate(): LiveData<Pair<BookVenue, ResultDetailModel>> = details

    fun onAddOn(bookVenue: BookVenue, addOns: Map<String, Int>) {
        this.addOns = addOns
        fetch(bookVenue)
    }

    fun onGratuitySelected(bookVenue: BookVenue, value: String?) {
        // A fetch happens only when the value differs, so selecting the same gratuity again sends
        // no request.
        if (serviceCharge != value) {
            serviceCharge = value
            fetch(bookVenue)
        }
    }

    fun onDefaultGratuityFound(bookVenue: BookVenue, value: String?) {
        if (serviceCharge != value) {
            serviceCharge = value
        }
    }

    private var addonSub: Disposable? = null
    private fun fetch(bookVenue: BookVenue) {
        // Serialises the add-on map to JSON for the request. The slot's configId and day must be
        // non-null, or the !! throws before any call is made.
        val moshiAdapter = moshi.adapter<Map<String, Int>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Int::class.javaObjectType
            ).rawType
        )
        val addon = moshiAdapter.toJson(addOns)
        addonSub?.dispose()
        addonSub = resyService.getVenueDetailsWithAddons(
            bookVenue.slot.configId!!,
            bookVenue.slot.day!!,
            bookVenue.venue.participants,
            addon,
            serviceCharge,
            bookVenue.venue?.existingReservation?.resyToken
        )
            .compose(ResySchedulers.singleBg())
            .subscribe({
                details.postValue(bookVenue to it)
            }, {
                // A failure is only printed, so observers keep the last posted details.
                it.printStackTrace()
            })
    }

    override fun onCleared() {
        addonSub?.dispose()
        super.onCleared()
    }
}
