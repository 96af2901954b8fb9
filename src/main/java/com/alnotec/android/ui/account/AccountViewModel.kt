/*
 * Account screen state built on the repository: the user stream, flags for pending email or mobile
 * validation, and one-shot snackbar events. Each action calls one repository method; linking and
 * password reset return LiveData that the screen observes, while errors in the user stream become
 * snackbar events.
 */
package com.alnotec.android.ui.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.alnotec.android.data.Event
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.Status
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.remote.ResyNetworkResult
import com.alnotec.android.ui.resysnackbar.SnackBarConstants
import com.alnotec.android.ui.resysnackbar.SnackBarMessage

class AccountViewModel(private val repository: ResyRepository): ViewModel() {
    var user: LiveData<User>
    var validatingEmail = false
    var validatingMobile = false
    private var resetPasswordSuccess: LiveData<Boolean> = MutableLiveData()

    var events = MutableLiveData<Event<SnackBarMessage>>()
    private var networkResultInfo = MediatorLiveData<ResyNetworkResult>()

    init {
        // The mapping runs only while user is observed; an ERROR status posts a snackbar, and the
        // mapped value is still the result's data.
        user = Transformations.map(repository.getUser(true)) {
            when(it?.status){
                Status.ERROR -> {
                    makeError(it.message)
                }
                Status.SUCCESS -> {}
                Status.LOADING, null -> {}
            }
            it.data
        }
    }

    fun checkValidation(){
        // Refetches only while a validation is pending; the returned LiveData is dropped, so user
        // still follows the stream made in init.
        if(validatingEmail || validatingMobile){
            repository.getUser(true)
        }
    }

    fun linkFacebook(facebookAccessToken: String?, facebookUserId: String?, facebookExpiration: String?): MutableLiveData<ResyNetworkResult> {
        // Each call makes a new mediator, so an earlier caller's LiveData gets no results from
        // later links.
        networkResultInfo = MediatorLiveData()
        networkResultInfo.addSource(repository.postFacebookAccountLink(facebookAccessToken, facebookUserId, facebookExpiration)){
            networkResultInfo.postValue(it)
        }
        return networkResultInfo
    }

    fun removeEmailVerification(){
        repository.postUnverifyEmail()
    }

    fun removeMobileVerification(){
        repository.postUnverifyMobile()
    }

    fun resetPassword(): LiveData<Boolean>{
        // With no loaded user or email, no request is made and the previous LiveData is returned,
        // which starts empty.
        user.value?.emailAddress?.let {
            resetPasswordSuccess = Transformations.map(repository.postResetPassword(it)){
                when(it.status){
                    Status.SUCCESS -> { true }
                    else -> { false }
                }
            }
        }
        return resetPasswordSuccess
    }

    private fun makeError(message: String?){
        val errorMessage = if(message != null) SnackBarMessage(message) else SnackBarMessage(SnackBarConstants.GENERIC_ERROR)
        events.value = Event(errorMessage)
    }
}
