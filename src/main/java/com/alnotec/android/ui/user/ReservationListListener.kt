/*
 * Declares the callbacks a reservation list uses to pass user actions up to its host, such as card
 * taps, notification requests and see-all requests.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.ui.user.notifications.NotificationHeaderItem

interface ReservationListListener {
    fun onCardClicked(reservationSlot: ReservationSlot)
    /**
     * Takes a venue id and party size rather than a whole reservation or notification object.
     */
    fun showNotifications(venueId: Int, partySize: Int)
    fun showNotificationInfo(notificationHeaderItem: NotificationHeaderItem)
    fun showNotificationChooser(notification: Notification)
    fun showAllReservations()
    fun showReservationActions(reservationSlot: ReservationSlot)
    fun showSeeAllFavorites()
}
