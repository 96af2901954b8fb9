/*
 * Click handler that posts a test notification on the reservation_notify channel, using the given
 * fragment's context.
 */
package com.alnotec.android.ui.settings

import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.alnotec.android.R

internal class TestNotificationListener(private val fragment: SettingsFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing is posted while the fragment has no context, for example after it is detached.
        fragment.context?.let {
            val notificationManager = NotificationManagerCompat.from(it)
            // DEFAULT_ALL applies the default sound, vibration and lights, and auto-cancel removes
            // the notification when it is tapped.
            val builder = fragment.context?.let { context ->
                NotificationCompat.Builder(context, "reservation_notify")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle("Test")
                    .setColor(fragment.resources.getColor(R.color.notification_color))
                    .setContentText("Test Notification")
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
            }
            // Because the ID is fixed, each new test notification replaces the previous one
            // instead of stacking.
            builder?.let { builder ->
                val notificationId = 32145
                notificationManager.notify(notificationId, builder.build())
            }
        }
    }
}
