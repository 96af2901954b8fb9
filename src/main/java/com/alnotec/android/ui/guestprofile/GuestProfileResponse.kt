/*
 * Outcome of updateUser, with an error present only when the update fails.
 */
package com.alnotec.android.ui.guestprofile

class GuestProfileResponse(val success: Boolean, val error: ErrorMessage? = null)
