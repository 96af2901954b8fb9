/*
 * Holds a background and font color, defaulting to white on black.
 */
package com.alnotec.android.events

import android.graphics.Color

data class DisplayConfig(val backgroundColor: Int = Color.BLACK, val fontColor: Int = Color.WHITE)
