/*
 * Exposes the repository's config and sends special requests, turning each repository result into
 * a success flag.
 */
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
     * The special request is trimmed before sending, and null stays null; the occasion is passed
     * unchanged. The returned data emits result.isSuccessful each time the repository source
     * emits.
     */
    fun addSpecialRequest(resyToken: String, specialRequest: String?, occasion: String?): LiveData<Boolean> {
        // One mediator per call, so an observer sees only this request's result.
        val successLiveData: MediatorLiveData<Boolean> = MediatorLiveData()
        successLiveData.addSource(
            repository.postSpecialRequest(resyToken, specialRequest?.trim(), occasion)
        ) { result ->
            successLiveData.postValue(result.isSuccessful)
        }
        return successLiveData
    }
}
