/*
 * A refinement that supplies a text label and an optional SVG string.
 */
package com.alnotec.android.data.remote

interface Refinement {
    fun label(): String
    fun svg(): String?
}
