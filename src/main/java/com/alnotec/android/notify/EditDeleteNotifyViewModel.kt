/*
 * Exposes the sheet data as read-only LiveData; init uses postValue, so it may run off the main
 * thread and observers see the value later.
 */
package com.alnotec.android.notify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EditDeleteNotifyViewModel : ViewModel() {
    private val editDelete = MutableLiveData<EditDeleteNotifyBottomSheetData>()
    fun init(model: EditDeleteNotifyBottomSheetData) {
        editDelete.postValue(model)
    }

    fun editDelete(): LiveData<EditDeleteNotifyBottomSheetData> = editDelete
}
