package com.alnotec.android.announcements

/**
 * One button of an announcement: the type picks the handler, data carries its target.
 */
data class AnnouncementAction(
        val type: AnnouncementType,
        val data: AnnouncementData
)
