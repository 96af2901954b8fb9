/*
 * Holds the user's data for the email screens and turns repository requests into boolean LiveData,
 * sending a generic error snackbar event on any failure. The user LiveData tracks a loading flag,
 * and once a load succeeds with an email already stored it triggers a verification resend. Both
 * postEmail overloads replace a stored LiveData that callers then observe.
 */
package com.alnotec.android.ui.email

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alnotec.android.data.Event
import com.alnotec.android.data.Resource
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.Status
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.remote.model.user.UserVerifyEmailRaw
import com.alnotec.android.ui.resysnackbar.SnackBarConstants
import com.alnotec.android.ui.resysnackbar.SnackBarMessage

class EmailViewModel (private val repository: ResyRepository): ViewModel() {

    /**
     * Error snackbars are wrapped in Event and observed by the UI.
     */
    var events: MutableLiveData<Event<SnackBarMessage>> = MutableLiveData()

    private lateinit var postResendSuccess: LiveData<Boolean>

    private var postNewEmailSuccess : LiveData<Boolean> = MutableLiveData()

    /**
     * Transformations.map runs this block only while user is observed, so loading and the resend
     * only change then; the mapped value is the resource's data, or null for a null resource.
     */
    val user: LiveData<User?> = Transformations.map(repository.getUser()) { it: Resource<User>? ->
        when(it?.status) {
            Status.ERROR -> events.value = Event(SnackBarMessage(SnackBarConstants.GENERIC_ERROR))
            Status.SUCCESS -> {
                loading = false
                // Calls the no-arg overload, so a stored new email leads to a verification resend
                // after a successful user load.
                if ( email != null)  postEmail()
            }
            Status.LOADING -> loading = true
            else ->  {
            }
        }
        it?.data
    }


    private var loading = false

    private var email : String? = null

    /***
     * Populates changes to Email on server
     */
    fun postEmail(newEmail: String) : LiveData<Boolean> {
        email = newEmail
        // With no user or while loading, no request is made and the LiveData from the previous
        // call, initially an empty MutableLiveData, is returned.
        if (user.value != null && !loading){
            postNewEmailSuccess = Transformations.map(repository.postUser(
                user.value?.firstName !!,
                user.value?.lastName !!,
                user.value?.mobileNumber !!,
                email !!
            )) { it: Resource<User>? ->
                when(it?.status) {
                    Status.ERROR -> {
                        events.value = Event(SnackBarMessage(SnackBarConstants.GENERIC_ERROR))
                        false
                    }
                    Status.SUCCESS -> true
                    else -> false
                }
            }
        }
        return postNewEmailSuccess
    }

    /***
     * Requests that account's email address be verified, resends verification email
     */
    fun postEmail() : LiveData<Boolean> {
        postResendSuccess = Transformations.map(repository.postUserVerifyEmail()) { it: Resource<UserVerifyEmailRaw> ->
            when(it.status) {
                Status.ERROR -> {
                    events.value = Event(SnackBarMessage(SnackBarConstants.GENERIC_ERROR))
                    false
                }
                Status.SUCCESS -> {
                    // A null data gives null == 1, which is false.
                    it.data?.sent == 1
                }
                else -> false
            }
        }
        return postResendSuccess
    }
}
