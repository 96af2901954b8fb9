/*
 * A search refinement whose label() turns a null label into an empty string and whose svg()
 * exposes the icon.
 */
package com.alnotec.android.data.local.search

import com.alnotec.android.data.remote.Refinement

data class Collection(
    val id: Int?,
    val label: String?,
    val icon: String?,
    var color: Int?,
    var tintColor: Int?
) : Refinement {

    override fun label(): String = label ?: ""

    override fun svg(): String? = icon
}
