/*
 * Wraps the color settings of a finder display configuration.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderDisplayConfig(
    val color: FinderDisplayConfigColor
)
