package com.alnotec.android.ui.guestprofile

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.Resources
import android.view.View

/**
 * The year is fixed at 1904, and init hides its picker so only month and day show.
 */
class DatePickerNoYearDialog(context: Context, id: Int,
                             listnere: OnDateSetListener, month: Int, day: Int) : DatePickerDialog(context, id, listnere, 1904, month, day) {

    init {
        hideYear()
    }

    // Looks up the year spinner by its system id and hides it; failures are ignored
    fun hideYear() {
        // Any lookup error, or no year spinner (calendar mode has none), leaves the year picker
        // visible.
        try {
            datePicker.findViewById<View>(Resources.getSystem().getIdentifier("year", "id", "android"))?.visibility = View.GONE
        } catch (ex: Exception) { }

    }

}
