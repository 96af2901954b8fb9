/*
 * Carries just an integer id and no other fields.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotTemplateRaw(
    val id: Int
)
