/*
 * The two kinds of safety entry: category and link.
 */
package com.alnotec.android.venue

enum class SafetyPresType {
    CATEGORY,
    LINK
}
