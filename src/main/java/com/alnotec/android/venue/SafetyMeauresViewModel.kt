/*
 * Holds a venue's view data in observable LiveData.
 */
package com.alnotec.android.venue

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SafetyMeauresViewModel : ViewModel() {
    val data: MutableLiveData<VenueViewData> = MutableLiveData()
}
