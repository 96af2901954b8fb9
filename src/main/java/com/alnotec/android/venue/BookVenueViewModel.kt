/*
 * Holds the booking page's venue as one-shot Consumable events. init publishes the data and then
 * its fetched details; later payment methods or changed details publish it again, and goBack emits
 * a back event. Only one details request is kept, in disposable, and it is cancelled on a new init
 * or when the view model is cleared.
 */
package com.alnotec.android.venue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.local.user.UserDao
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The booking page's venue: the picked slot with its details (GET /3/details), shared by the
 * booking page and its header.
 */
class BookVenueViewModel(
    val app: ResyApplication,
    val resyService: ResyService,
    val userDao: UserDao
) : ViewModel() {

    private val venue = MutableLiveData<Consumable<VenueViewData>>()
    private val back = MutableLiveData<Consumable<Boolean>>()
    var disposable: Disposable? = null

    fun onVenue(): LiveData<Consumable<VenueViewData>> = venue

    fun onBack(): LiveData<Consumable<Boolean>> = back

    /**
     * Publishes the venue at once and again with its details once they are fetched.
     */
    fun init(v: VenueViewData) {
        venue.postValue(Consumable(v))
        // Without a selected slot no details are fetched, so the first post stays the only one.
        val configId = v.selectedSlot?.configId ?: return
        // Cancelling first stops a late answer from an earlier init from overwriting this venue.
        disposable?.dispose()
        disposable = resyService.getVenueDetails(
            configId,
            v.day.toLocalString,
            v.participants,
            v.existingReservation?.resyToken
        )
            .compose(ResySchedulers.singleBg())
            .subscribe(
                Consumer { venue.postValue(Consumable(v.copy(resultDetailModel = it))) },
                Consumer { it.printStackTrace() }
            )
    }

    /**
     * Does nothing until the venue and its details are loaded.
     */
    fun onPaymentMethods(paymentMethodModels: List<PaymentMethodModel>) {
        // value does not include a post that is still pending, so this reads the last delivered
        // venue; peekContent leaves the event unconsumed.
        val v = venue.value?.peekContent ?: return
        val result = v.resultDetailModel ?: return
        // The details are changed in place, and the same data is wrapped in a new Consumable so
        // observers receive a fresh event.
        result.user.paymentMethods = paymentMethodModels
        venue.postValue(Consumable(v))
    }

    fun onChange(v: Pair<BookVenue, ResultDetailModel>) {
        venue.postValue(Consumable(v.first.venue.copy(resultDetailModel = v.second)))
    }

    fun goBack() {
        back.postValue(Consumable(true))
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}
