/*
 * Holds the announcement shown in a bottom sheet and turns its actions into one-shot LiveData
 * events wrapped in Consumable. The view passes the announcement to init. A venue action looks up
 * finder results off the main thread and emits the first one as a VenueDay. Location and
 * collection actions pass their data straight through. Each action that emits an event also posts
 * dismiss, so observers handle the event and then close the sheet.
 */
package com.alnotec.android.announcements

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResySchedulers
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.finder.convertFinderResults
import org.joda.time.LocalDate

class AnnouncementBottomSheetDialogViewModel(
        val resyService: ResyService
) : ViewModel() {

    val announcement = MutableLiveData<Announcement>()

    val onVenue = MutableLiveData<Consumable<VenueDay>>()

    val onLocation = MutableLiveData<Consumable<AnnouncementData>>()

    val onCollection = MutableLiveData<Consumable<AnnouncementData>>()

    val dismiss = MutableLiveData<Consumable<Boolean>>()

    fun init(announcement: Announcement) {
        this.announcement.postValue(announcement)
    }

    fun onVenue(an: AnnouncementAction) {
        // Missing values fall back to today for the date and a party of 2; coordinates are sent as
        // zero.
        resyService.getFinderResultsRx(
                latitude = 0.0,
                longitude = 0.0,
                day = (an.data.day ?: LocalDate()).toString(),
                partySize = an.data.num_seats ?: 2,
                shiftFilter = null,
                venueId = an.data.venueId?.toString(),
                location = an.data.location,
                structControl = null, limit = null, bookmark = null, sortType = null, resyToken = null
        ).compose(ResySchedulers.singleBg())
                .map { convertFinderResults(it) }
                .subscribe({
                    // On null or empty results, nothing is posted and the sheet stays open.
                    it?.firstOrNull()?.let {
                        // The VenueDay repeats the same defaults used in the request, so it
                        // matches what was searched.
                        onVenue.postValue(Consumable(VenueDay(it, an.data.num_seats
                                ?: 2, an.data.day ?: LocalDate())))
                        dismiss.postValue(Consumable(true))
                    }
                }, {
                    // Errors are ignored
                })
    }

    fun onLocation(it: AnnouncementData) {
        onLocation.postValue(Consumable(it))
        dismiss.postValue(Consumable(true))
    }

    fun onCollection(it: AnnouncementData) {
        onCollection.postValue(Consumable(it))
        dismiss.postValue(Consumable(true))
    }
}
