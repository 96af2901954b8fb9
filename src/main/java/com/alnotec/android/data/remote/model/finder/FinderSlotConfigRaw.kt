/*
 * Holds a finder slot configuration as mutable fields: id, type, and nullable token.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotConfigRaw(

        var id: Int,
        var type: String,
        var token: String?
)
