/*
 * Keeps only location configs whose showInDisplay flag equals 1, in their original order; any
 * other value, including 0, is dropped.
 */
package com.alnotec.android.searchv2

import com.alnotec.android.data.remote.model.location.LocationConfigRaw
import io.reactivex.functions.Function

internal object PopularCitiesFilter : Function<List<LocationConfigRaw>, List<LocationConfigRaw>> {
    override fun apply(t: List<LocationConfigRaw>): List<LocationConfigRaw> {
        return t.filter { it.showInDisplay == 1 }
    }
}
