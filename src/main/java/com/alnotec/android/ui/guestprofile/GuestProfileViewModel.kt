/*
 * Sends a guest's profile edits to the repository through postUser and reports the outcome as
 * GuestProfileResponse LiveData. updateUser watches the repository's result through a
 * MediatorLiveData. A success becomes a bare true response, and an error becomes false plus an
 * ErrorMessage parsed by Gson from the error's message text. The user field is read from the
 * repository once, when the view model is created.
 */
package com.alnotec.android.ui.guestprofile

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.GsonBuilder
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.Status

import java.io.File

class GuestProfileViewModel(val repository: ResyRepository) : ViewModel() {

    var user = repository.getUser()

    fun updateUser(firstName: String, lastName: String, mobileNumber: String,
                   emailAddress: String, dateOfBirth: String?, bio: String?, image: Bitmap?,
                   file: File?): LiveData<GuestProfileResponse> {
        val postResult = MediatorLiveData<GuestProfileResponse>()

        postResult.addSource(repository.postUser(firstName, lastName,
                mobileNumber, emailAddress, null, null, null, null,
                image, null, null, dateOfBirth,
                bio, null, null, null, file)) { result ->
            when {
                result?.status == Status.SUCCESS -> {
                    postResult.postValue(GuestProfileResponse(true))
                }
                result?.status == Status.ERROR -> {
                    // The error's message is expected to be JSON with a message field and a data
                    // field that holds date_of_birth.
                    val errorMessage = GsonBuilder().create().fromJson(result.message, ErrorMessage::class.java)
                    postResult.postValue(GuestProfileResponse(false, errorMessage))
                }
            }
        }

        return postResult
    }

}
