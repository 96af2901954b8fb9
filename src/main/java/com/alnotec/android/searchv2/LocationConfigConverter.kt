/*
 * Rx function adapter that hands conversion to convertLocations, so it can be passed straight to
 * an operator such as map.
 */
package com.alnotec.android.searchv2

import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.remote.model.location.LocationConfigRaw
import com.alnotec.android.data.remote.model.location.convertLocations
import io.reactivex.functions.Function

/**
 * Converts raw location configs to [Location]s
 */
internal object LocationConfigConverter : Function<List<LocationConfigRaw>, List<Location>> {
    override fun apply(t: List<LocationConfigRaw>): List<Location> = convertLocations(t)
}
