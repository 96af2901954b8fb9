/*
 * Notification section header item with a mutable resySelect flag and no other data.
 */
package com.alnotec.android.ui.user.notifications

import com.alnotec.android.ui.user.ReservationListItem

class NotificationHeaderItem : ReservationListItem(TYPE.NOTIFICATION_HEADER){
    var resySelect: Boolean = false
}
