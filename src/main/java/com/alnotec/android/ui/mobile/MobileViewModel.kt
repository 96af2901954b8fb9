/*
 * Sends a mobile number and code through the repository and exposes the outcome as LiveData, next
 * to the current user. A postMobile call made while the user is loading only stores its number,
 * code and result holder. The SUCCESS branch of the user mapping then replays that call into the
 * same holder. Errors from either source become generic snackbar events.
 */
package com.alnotec.android.ui.mobile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alnotec.android.data.Event
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.Status
import com.alnotec.android.data.local.user.User
import com.alnotec.android.ui.resysnackbar.SnackBarConstants
import com.alnotec.android.ui.resysnackbar.SnackBarMessage

class MobileViewModel(private val repository: ResyRepository): ViewModel() {

    private var code: String? = null
    private var mobile: String? = null
    private var loading: Boolean = false
    private var resending: Boolean = false
    private var postNewMobileSuccess: MediatorLiveData<Boolean> = MediatorLiveData()
    var events: MutableLiveData<Event<SnackBarMessage>> = MutableLiveData()

    val user : LiveData<User> = Transformations.map(repository.getUser()) {
        when (it?.status) {
            Status.SUCCESS -> {
                // The flag is read before it is cleared, because postMobile refuses to send while
                // loading is true.
                val requestedWhileLoading = loading
                loading = false
                // Send a mobile number that was requested while the user was still loading
                if(mobile != null && requestedWhileLoading){
                    // Inside the map, user.value does not yet hold this data, so resending lets
                    // the one replayed call through, and only when data arrived.
                    resending = it?.data != null
                    postMobile(mobile, code, postNewMobileSuccess)
                    resending = false
                }
            }
            Status.ERROR -> events.value = Event(SnackBarMessage(SnackBarConstants.GENERIC_ERROR))
            Status.LOADING -> loading = true
            else -> { }
        }
        it?.data
    }

    fun postMobile(newMobile: String?, newCode: String?, result: MediatorLiveData<Boolean> = MediatorLiveData()): LiveData<Boolean> {
        newMobile?.let { mobile = it }
        code = newCode
        // Each request answers into a result of its own (a deferred one into the result its
        // screen observes), so a screen reads only the answer to what it sent.
        postNewMobileSuccess = result
        // Otherwise nothing is sent, and the mobile, code and result stay stored for the replay on
        // the next SUCCESS.
        if((user.value != null || resending) && !loading){
            result.addSource(repository.postAuthMobile(mobile, code)){
                // Statuses other than SUCCESS and ERROR post null, so observers see an unresolved
                // request rather than false.
                result.postValue(when (it?.status) {
                    Status.SUCCESS -> true
                    Status.ERROR -> {
                        events.value = Event(SnackBarMessage(SnackBarConstants.GENERIC_ERROR))
                        false
                    }
                    else -> null
                })
            }
        }
        return postNewMobileSuccess
    }

}
