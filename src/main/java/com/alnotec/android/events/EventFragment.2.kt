package com.alnotec.android.events

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alnotec.android.BuildConfig
import com.alnotec.android.models.DetailVenue

fun VenueEventWrapper.share(activity: FragmentActivity) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    // The shared link is built from the location code and both url slugs, so all three must be
    // set.
    shareIntent.putExtra(
        Intent.EXTRA_TEXT,
        "${BuildConfig.ENV.shareUrl}/cities/${detailVenue.location.code}/venues/${detailVenue.urlSlug}/events/${eventSummary.urlSlug}"
    )
    shareIntent.putExtra(Intent.EXTRA_TITLE, eventSummary.name)
    activity.startActivity(Intent.createChooser(shareIntent, eventSummary.name))
}

val DetailVenue.formattedAddress: String
    get() {
        // Joins address1, locality and "region postalCode", dropping null or empty parts at both
        // levels so no stray separators or double spaces appear.
        return listOfNotNull(
            location.address1,
            location.locality,
            listOfNotNull(location.region, location.postalCode)
                .filter { it.isNotEmpty() }
                .joinToString(" ")
        )
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }
