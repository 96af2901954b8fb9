package com.alnotec.android.notify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotifyBottomSheetViewModel : ViewModel() {
    private val mutableNotify = MutableLiveData<NotifyBottomSheetData>()

    fun init(model: NotifyBottomSheetData) {
        // postValue hands the value to the main thread later. If it is posted twice before
        // dispatch, observers see only the last model.
        mutableNotify.postValue(model)
    }

    fun notify(): LiveData<NotifyBottomSheetData> = mutableNotify
}
