package com.alnotec.android.ui.reservationrequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.alnotec.android.data.Resource
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.config.Config

class ReservationRequestViewModel(
    private val repository: ResyRepository
) : ViewModel() {
    val config: LiveData<Resource<Config>> = repository.getConfig()
    /**
     * One mediator is shared by every call, so observers see the results of all posted requests.
     */
    private val successLiveData: MediatorLiveData<Boolean> = MediatorLiveData()

    /**
     * Surrounding whitespace is trimmed; a null request stays null.
     */
    fun addSpecialRequest(resyToken: String, specialRequest: String?, occasion: String?): LiveData<Boolean> {
        successLiveData.addSource(
            repository.postSpecialRequest(resyToken, specialRequest?.trim(), occasion)
        ) { result ->
            successLiveData.postValue(result.isSuccessful)
        }
        return successLiveData
    }
}
