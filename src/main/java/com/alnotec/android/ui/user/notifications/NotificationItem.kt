/*
 * List item wrapping a list of Notification records; as a data class, two items compare equal when
 * their lists are equal.
 */
package com.alnotec.android.ui.user.notifications

import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.ui.user.ReservationListItem

data class NotificationItem(val notification: List<Notification>) : ReservationListItem(TYPE.NOTIFICATION)
