/*
 * Top-level notify response; each NotifyItemRaw in notify feeds convertNotifications.
 */
package com.alnotec.android.data.remote.model.notifications

data class NotificationRaw(
    val notify: List<NotifyItemRaw>
)
