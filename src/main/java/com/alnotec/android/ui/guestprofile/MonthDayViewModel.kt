/*
 * Carries dates between the month-day dialog and its host through two LiveData streams of
 * Consumable<LocalDate>: init seeds the dialog's DatePicker, and onMonthDay reports confirmed
 * dates. Both use postValue, so any thread may call them.
 */
package com.alnotec.android.ui.guestprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.arch.Consumable
import org.joda.time.LocalDate

class MonthDayViewModel : ViewModel() {
    fun init(dd :LocalDate) = init.postValue(Consumable(dd))
    private val init = MutableLiveData<Consumable<LocalDate>>()
    fun onInit(): LiveData<Consumable<LocalDate>> = init

    private val onMonthDay = MutableLiveData<Consumable<LocalDate>>()
    fun onMonthDay(): LiveData<Consumable<LocalDate>> = onMonthDay

    fun onMonthDay(dd :LocalDate) = onMonthDay.postValue(Consumable(dd))
}
