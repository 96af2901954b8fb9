/*
 * Error body decoded by Gson, with a message and date-of-birth detail.
 */
package com.alnotec.android.ui.guestprofile

data class ErrorMessage(val message: String, val data: DateOfBirthMessage)
