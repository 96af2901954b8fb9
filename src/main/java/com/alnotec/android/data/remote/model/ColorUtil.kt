/*
 * Converts six-character hex strings into Android color ints, falling back to fixed defaults when
 * input is null or another length.
 */
package com.alnotec.android.data.remote.model

import android.graphics.Color

fun convertBackgroundColor(color: String?): Int {

    var hex = color
    if (hex == null || hex.length != 6) {
        hex = "4076dd"
    }
    return Color.parseColor("#$hex")
}

fun convertFontColor(color: String?): Int {
    var hex = color
    if (hex == null || hex.length != 6) {
        hex = "ffffff"
    }
    return Color.parseColor("#$hex")
}
