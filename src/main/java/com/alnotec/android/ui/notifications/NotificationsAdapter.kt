/*
 * Binds a list of notifications into recycler rows, each showing a short date header, a preferred
 * time window and an action button. A tap on the button goes through a lambda built in each bind
 * to the listener supplied by the owner, which receives the tapped notification.
 */
package com.alnotec.android.ui.notifications

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.inflate
import com.alnotec.android.widgets.ResyTextView
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class NotificationsAdapter(private val notifications: List<Notification>, private val listener: NotificationAdapterListener) :
    RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_item_notification))
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The lambda adapts the listener interface to the function type that bind expects.
        holder.bind(notifications[position]) { listener.onNotificationSelected(it) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(notification: Notification, listener: (notification: Notification) -> Unit) {
            // "L-" asks Joda for the locale's long date pattern with no time part, for example
            // "MMMM d, yyyy", which the next step cuts to "MMMM d".
            val localeFormatString = DateTimeFormat.patternForStyle("L-", Locale.getDefault())
            // Removes every ", y" run of any length to drop the year, so a pattern like "MMM d, y"
            // or "MMM d, yyyy" becomes "MMM d".
            val shortDateFormat = localeFormatString.replace(Regex(", y+"), "").trim()

            // If day is null, the safe call yields null and that null is assigned as the header
            // text.
            itemView.findViewById<ResyTextView>(R.id.itemNotificationHeader)
                .text = notification.day?.toString(DateTimeFormat.forPattern(shortDateFormat))

            // Falls back to an empty template when there is no context, so the detail line then
            // formats to an empty string.
            val timeDisplay =
                itemView.context?.getString(R.string.notifications_time_display) ?: ""
            itemView.findViewById<ResyTextView>(R.id.itemNotificationDetailOne)
                .text = String.format(timeDisplay, notification.timePreferredStart?.toString(DateTimeFormat.shortTime()),
                    notification.timePreferredEnd?.toString(DateTimeFormat.shortTime()))

            // Only the action button reacts to taps, not the whole row.
            itemView.findViewById<ResyTextView>(R.id.itemNotificationActionButton)
                .setOnClickListener { listener(notification) }
        }
    }

    /**
     * Implemented by the owner to receive the notification whose action button was tapped.
     */
    interface NotificationAdapterListener {

        fun onNotificationSelected(notification: Notification)

    }
}
