/*
 * Wraps one integer identifier, stored under the field named resy.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderIdRaw(
    val resy: Int
)
