/*
 * Holds a pickup description as title and body text.
 */
package com.alnotec.android.data.remote.model.finder

data class PickupDescription(

        val title: String,
        val body: String,
)
