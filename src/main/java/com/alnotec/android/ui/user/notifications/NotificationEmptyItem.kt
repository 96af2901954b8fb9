/*
 * Marks the notifications section as empty and carries no data beyond its type.
 */
package com.alnotec.android.ui.user.notifications

import com.alnotec.android.ui.user.ReservationListItem

class NotificationEmptyItem : ReservationListItem(TYPE.NOTIFICATIONS_EMPTY)
