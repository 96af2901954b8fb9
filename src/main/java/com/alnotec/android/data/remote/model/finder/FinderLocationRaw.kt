/*
 * Describes a location by code, neighborhood, time zone and geo coordinates.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderLocationRaw(
    val code: String,
    val neighborhood: String,
    val time_zone: String,
    val geo: FinderGeoRaw
)
