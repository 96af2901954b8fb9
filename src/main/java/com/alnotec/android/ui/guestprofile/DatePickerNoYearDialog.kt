package com.alnotec.android.ui.guestprofile

import android.app.DatePickerDialog
import android.content.Context
import android.view.View

/**
 * The year is fixed at 1904, and init hides its picker so only month and day show.
 */
class DatePickerNoYearDialog(context: Context, id: Int,
                             listnere: OnDateSetListener, month: Int, day: Int) : DatePickerDialog(context, id, listnere, 1904, month, day) {

    init {
        hideYear()
    }

    // Looks up the year picker field by reflection and hides it; failures are ignored
    fun hideYear() {
        // Any reflection error, or no matching field, leaves the year picker visible.
        try {
            val datePickerFields = javaClass.declaredFields
            for (datePickerField in datePickerFields) {
                if ("mYearPicker" == datePickerField.name) {
                    (datePickerField[this] as View).visibility = View.GONE
                }
            }
        } catch (ex: Exception) { }

    }

}
