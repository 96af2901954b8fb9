@file:JvmName("NotificationKt")

package com.alnotec.android.data.local.notification

import com.alnotec.android.models.find.Notify

/**
 * Builds a new Notify on every read; nothing is cached.
 */
val Notification.notify: Notify get() = Notification.toNotify(this)
