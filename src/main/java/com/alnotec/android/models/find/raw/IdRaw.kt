/*
 * Holds a single integer field, resy, in an immutable class.
 */
package com.alnotec.android.models.find.raw

class IdRaw(
    val resy: Int
)
