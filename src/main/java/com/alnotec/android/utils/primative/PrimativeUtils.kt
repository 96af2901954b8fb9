/*
 * Maps Boolean to 1 or 0, and Int? to true unless exactly 0, so null reads true.
 */
package com.alnotec.android.utils.primative

val Boolean.asInt: Int
    get() = when (this) {
        true -> 1
        false -> 0
    }

val Int?.asBoolean: Boolean
    get() = this == null || this != 0
