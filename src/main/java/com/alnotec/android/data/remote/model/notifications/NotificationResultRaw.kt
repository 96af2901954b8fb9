/*
 * Pairs nullable lists of finder venues and templates returned alongside notification results.
 */
package com.alnotec.android.data.remote.model.notifications

import com.alnotec.android.data.remote.model.finder.FinderTemplateRaw
import com.alnotec.android.data.remote.model.finder.FinderVenueRaw

data class NotificationResultRaw(
    val venues: List<FinderVenueRaw>?,
    val templates: List<FinderTemplateRaw>?
)
