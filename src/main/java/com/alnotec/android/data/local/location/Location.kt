/*
 * Holds one location record and presents it as a Refinement, labelled by its name and with no svg
 * value.
 */
package com.alnotec.android.data.local.location

import com.alnotec.android.data.remote.Refinement

data class Location(
    val code: String,
    val latitude: Double?,
    val longitude: Double?,
    val name: String?,
    val radius: Int?,
    val show: Boolean?,
    val timeZone: String?
) : Refinement {
    override fun label(): String {
        // A null name gives an empty label instead of null.
        return name ?: ""
    }

    override fun svg(): String? {
        return null
    }
}
