/*
 * Color palette of an announcement: one ResyColor each for the background, the three text roles,
 * and both buttons with their labels.
 */
package com.alnotec.android.announcements

class AnnouncementDict(
        val background: ResyColor,
        val button: ResyColor,
        val button_text: ResyColor,
        val content_text: ResyColor,
        val title_text: ResyColor,
        val header_text: ResyColor,
        val secondary_button: ResyColor,
        val secondary_button_text: ResyColor
)
