/*
 * Kinds of target an announcement action can open: a link, a venue, a collection or a location.
 */
package com.alnotec.android.announcements

enum class AnnouncementType {
    url,
    venue,
    collection,
    location
}
