/*
 * Exposes the repository's user as LiveData, forwards saved search choices to the repository, and
 * resolves a deep link into a combined venue and event result. deepLinkEvent chains two network
 * calls on the background scheduler and posts one value. Every subscription goes into a single
 * CompositeDisposable, which onCleared empties.
 */
package com.alnotec.android.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResySchedulers
import com.alnotec.android.data.Resource
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.models.find.Venue
import io.reactivex.disposables.CompositeDisposable

class SplashViewModel(
    val repository: ResyRepository
) : ViewModel() {

    val user: LiveData<Resource<User>> = repository.getUser()

    private val disposables = CompositeDisposable()

    fun saveDay(day: String) {
        repository.saveDay(day.localDate)
    }

    fun saveLocationId(locationId: String) {
        repository.saveLocationId(locationId)
    }

    fun savePartySize(partySize: Int) {
        repository.savePartySize(partySize)
    }

    fun saveVenueId(venueId: String) {
        repository.saveVenueId(venueId)
    }

    /**
     * Returns a new LiveData on each call, and it receives at most one value. If either request
     * fails, or a null response or body hits a !!, nothing is posted and the error is only
     * printed.
     */
    fun deepLinkEvent(venue: Venue, eventSlug: String): LiveData<VenueEventWrapper> {
        val result = MutableLiveData<VenueEventWrapper>()

        val disposable = repository.service
            .getVenueSingle(venue.resyId)
            .compose(ResySchedulers.singleBg())
            .flatMap {
                // The second request uses the location code and slug from the fetched venue. It
                // pairs that venue with the event so that both reach the subscriber.
                repository.service
                    .getEvent(it.location.code, it.urlSlug, eventSlug, 2, null)
                    .map { event -> Pair(it, event.response()!!.body()!!.event) }
            }
            .subscribe({
                // postValue can be called from any thread, so it works on whichever thread the
                // scheduler delivers on. The passed-in venue is copied with the server's slug and
                // location code.
                result.postValue(
                    VenueEventWrapper(
                        it.first,
                        venue.copy(urlSlug = it.first.urlSlug, locationCode = it.first.location.code),
                        it.second,
                        2,
                        it.second.date,
                        null
                    )
                )
            }, {
                it.printStackTrace()
            })
        disposables.add(disposable)
        return result
    }

    override fun onCleared() {
        // Disposing pending requests here stops a late response from posting after the ViewModel
        // is cleared.
        disposables.clear()
        super.onCleared()
    }
}
