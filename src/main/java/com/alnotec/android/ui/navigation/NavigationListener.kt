/*
 * Declares the navigation callbacks a screen uses to ask for moves to other screens without
 * knowing how they are shown. Fragments keep a reference to an implementation and call these
 * methods, as the notifications screen does when a row is tapped.
 */
package com.alnotec.android.ui.navigation

import androidx.fragment.app.Fragment
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.reservationslot.ReservationSlot

interface NavigationListener {

    /**
     * Receives the fragment that asks to be dismissed.
     */
    fun close(fragment: Fragment)

    fun goToUser()

    fun goToVenue(venueId: Int)

    fun goToSettings()

    fun logOutUser()

    fun goToSearch()

    fun goToPayment()

    fun goToAddCard()

    fun goToVerifyEmail(mode: Int)

    fun goToEditEmail()

    fun goToVerifyMobile()

    fun goToEditMobile()

    fun goToAllReservations()

    /**
     * All three arguments are nullable, so implementations must cope with a missing token,
     * occasion or special request.
     */
    fun goToReservationRequest(resyToken: String?, occasion: String?, specialRequest: String?)

    fun goToReservationDetails(selectedReservation: ReservationSlot)

    fun goToCancellation(reservationSlot: ReservationSlot)

    /**
     * The notifications screen loads nothing unless both values are above zero.
     */
    fun goToNotifications(venueId: Int, partySize: Int)

    fun goToAllergiesRestrictions()

    fun goToAccount()

    fun goToGuestProfile()

    fun goToCommunications()

    fun goToSeeAllFavorites()

    fun goToNotificationChooser(notification: Notification)

    fun goToResetPassword()

    fun rateVenue(reservationSlot: ReservationSlot)

}
