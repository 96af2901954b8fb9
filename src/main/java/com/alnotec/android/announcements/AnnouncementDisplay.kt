/*
 * Display content of an announcement: a required color set plus optional texts for title, heading,
 * body and two actions, and an image string.
 */
package com.alnotec.android.announcements

class AnnouncementDisplay(
        val color_dict: AnnouncementDict,
        val action_text: String? = null,
        val secondary_action_text: String? = null,
        val title: String? = null,
        val content: String? = null,
        val heading: String? = null,
        val image: String? = null
)
