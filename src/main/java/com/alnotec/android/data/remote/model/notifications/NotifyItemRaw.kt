/*
 * One notify entry: spec criteria paired with finder results searched for its venue.
 */
package com.alnotec.android.data.remote.model.notifications

import com.alnotec.android.data.remote.model.finder.FinderResultsRaw

data class NotifyItemRaw(
    val specs: NotificationSpecRaw,
    val results: FinderResultsRaw
)
