/*
 * Refinement labelled by its value string, with no SVG; match defaults to null.
 */
package com.alnotec.android.data.remote

data class CusineV4(
    val type: String,
    val value: String,
    var match: List<IntRange>? = null
) : Refinement {
    override fun label(): String = value
    override fun svg(): String? {
        return null
    }
}
