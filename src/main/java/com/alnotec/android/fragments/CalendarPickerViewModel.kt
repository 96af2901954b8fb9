/*
 * Holds one venue value as observable live data for whatever screen observes it.
 */
package com.alnotec.android.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.venue.VenueViewData

class CalendarPickerViewModel : ViewModel() {

    val venue = MutableLiveData<VenueViewData>()
}
