/*
 * Three enum constants with no properties or methods of their own.
 */
package com.alnotec.android.venue

enum class BackTo {
    FINDER, PROFILE, CONFIRMATION
}
