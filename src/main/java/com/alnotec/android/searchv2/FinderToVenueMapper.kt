/*
 * Reduces a finder response to its first Venue. An empty conversion result throws
 * IllegalArgumentException, which an Rx map turns into a stream error.
 */
package com.alnotec.android.searchv2

import com.alnotec.android.data.remote.model.finder.FinderRaw
import com.alnotec.android.data.remote.model.finder.convertFinderResults
import com.alnotec.android.models.find.Venue
import io.reactivex.functions.Function

internal object FinderToVenueMapper : Function<FinderRaw, Venue> {
    override fun apply(t: FinderRaw): Venue {
        return convertFinderResults(t).firstOrNull() ?: throw IllegalArgumentException()
    }
}
