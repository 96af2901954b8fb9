/*
 * Holds screen state for booking an event package. initialize records an analytics click,
 * publishes the chosen wrapper and starts a background venue-details request, whose result is
 * posted paired with that wrapper. Later calls either swap the payment methods inside the stored
 * detail result or post a whole new pair. The running subscription is disposed when the model is
 * cleared.
 */
package com.alnotec.android.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.local.user.UserDao
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class BookEventViewModel(
    val app: ResyApplication,
    val resyService: ResyService,
    val userDao: UserDao
) : ViewModel() {

    private val eventWrapper = MutableLiveData<VenueEventPackageWrapper>()
    private val venueDetailResult = MutableLiveData<Pair<VenueEventPackageWrapper, ResultDetailModel>>()
    /**
     * Read-only views over the private mutable holders, so only this model can post new values.
     */
    val event: LiveData<VenueEventPackageWrapper> get() = eventWrapper
    val venueDetail: LiveData<Pair<VenueEventPackageWrapper, ResultDetailModel>> get() = venueDetailResult
    var disposable: Disposable? = null

    fun initialize(eventPackageWrapper: VenueEventPackageWrapper) {
        ResyMixpanelTracker.getInstance(app).trackEventPackageClicked(eventPackageWrapper)
        eventWrapper.postValue(eventPackageWrapper)
        getDetailsInternal(eventPackageWrapper)
    }

    private fun getDetailsInternal(eventPackageWrapper: VenueEventPackageWrapper) {
        // Cancels any earlier request, so a late response for an older wrapper cannot overwrite
        // the pair.
        disposable?.dispose()

        // The token comes from the slot's config. Failures are only printed, so venueDetail keeps
        // its previous value.
        disposable = resyService.getVenueDetails(
            eventPackageWrapper.eventSlot.config.token,
            eventPackageWrapper.day.toLocalString,
            eventPackageWrapper.numSeats,
            eventPackageWrapper.bookToken
        )
            .compose(ResySchedulers.singleBg())
            .subscribe(
                Consumer {
                    // Pairs the result with the wrapper captured when the request was made, not
                    // with whatever eventWrapper holds now.
                    venueDetailResult.postValue(eventPackageWrapper to it)
                },
                Consumer { it.printStackTrace() }
            )
    }

    /**
     * Does nothing until both a wrapper and a detail result exist. Otherwise it mutates the stored
     * detail model in place and reposts the same pair so observers are notified again.
     */
    fun onPaymentMethods(paymentMethodModels: List<PaymentMethodModel>) {
        val wrapper = eventWrapper.value
        if (wrapper != null) {
            val result = venueDetailResult.value
            if (result != null) {
                result.second.user.paymentMethods = paymentMethodModels
                venueDetailResult.postValue(result)
            }
        }
    }

    fun onChange(v: Pair<VenueEventPackageWrapper, ResultDetailModel>) {
        venueDetailResult.postValue(v)
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}
