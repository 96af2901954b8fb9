/*
 * Holds the locale settings carried by a finder content object.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderContent(
    val locale: FinderLocale
)
