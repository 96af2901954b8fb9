/*
 * Pairs a background color and a font color, both kept as strings.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderDisplayConfigColor(
    val background: String,
    val font: String
)
