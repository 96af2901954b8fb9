/*
 * Converts whole miles to meters, rounded to nearest; 3 gives 4828.
 */
package com.alnotec.android.utils.primative

import kotlin.math.roundToInt

val Int.mileMeters: Int
    get() = (this * MILE_METER).roundToInt()

private const val MILE_METER = 1609.344
