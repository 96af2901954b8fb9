package com.alnotec.android.notify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotifyBottomSheetViewModel : ViewModel() {
    private val mutableNotify = MutableLiveData<NotifyBottomSheetData>()

    fun init(model: NotifyBottomSheetData) {
        // Set at once, so a sheet shown next never first receives the previous sheet's model.
        mutableNotify.value = model
    }

    fun notify(): LiveData<NotifyBottomSheetData> = mutableNotify
}
