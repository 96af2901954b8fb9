/*
 * Returns the index of the first venue whose resyId equals venueId, or -1 when none matches.
 */
package com.alnotec.android.utils

import com.alnotec.android.models.find.Venue

fun List<Venue>.findIndex(venueId: Int): Int {
    var result = -1
    for (i in indices) {
        val venue = this[i]
        if (venue.resyId == venueId) {
            result = i
            break
        }
    }
    return result
}
