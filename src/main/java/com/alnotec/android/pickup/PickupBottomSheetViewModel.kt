/*
 * Keeps the pickup sheet's data and the changed-time events in LiveData and exposes them through
 * read-only getters, so only this class can set them.
 */
package com.alnotec.android.pickup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.arch.Consumable
import com.alnotec.android.dineathome.DineAtHome
import com.alnotec.android.models.find.Slot
import com.alnotec.android.notify.PickupBottomSheetData
import kotlin.Pair

class PickupBottomSheetViewModel : ViewModel() {

    private val pickup = MutableLiveData<PickupBottomSheetData>()
    private val onPickupTimeChanged = MutableLiveData<Consumable<Pair<DineAtHome, Slot>>>()
    fun init(model: PickupBottomSheetData) {
        // postValue lets callers on any thread set the data, and observers receive it later on the
        // main thread.
        pickup.postValue(model)
    }

    fun onPickupTimeChange(slot: Pair<DineAtHome, Slot>) {
        // Assigns the value directly, so this must be called on the main thread, and each change
        // is wrapped in a new Consumable.
        onPickupTimeChanged.value = Consumable(slot)
    }

    fun onPickupTimeChanged(): LiveData<Consumable<Pair<DineAtHome, Slot>>> = onPickupTimeChanged
    fun pickup(): LiveData<PickupBottomSheetData> = pickup

    override fun onCleared() {
        super.onCleared()
    }
}
