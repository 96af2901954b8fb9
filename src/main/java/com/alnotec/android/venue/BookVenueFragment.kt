package com.alnotec.android.venue

import android.content.Context
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.utils.DateFormatUtil

/**
 * Joins day, the "for" label and party size with spaces, and leaves out the day when there is no
 * selected slot or day.
 */
fun VenueViewData.slotDescription(context: Context): String {
    val localDate = selectedSlot?.day?.localDate
    return listOfNotNull(
        localDate?.let {
            DateFormatUtil.getDayFromDateTime(context, it)
        },
        context.getString(R.string.for_people),
        context.resources.getQuantityString(
            R.plurals.restaurant_detail_viewing_descriptor,
            participants,
            participants
        )
    ).joinToString(" ")
}
