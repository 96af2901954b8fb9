/*
 * Holds one announcement: a required action, an optional second action, and display settings.
 */
package com.alnotec.android.announcements

data class Announcement(
    val action: AnnouncementAction,
    val secondary_action: AnnouncementAction? = null,
    val display: AnnouncementDisplay
)
