/*
 * Holds the date_of_birth text inside an ErrorMessage that Gson decodes.
 */
package com.alnotec.android.ui.guestprofile

data class DateOfBirthMessage(val date_of_birth: String)
