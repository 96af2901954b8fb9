/*
 * Maps an activity to a tracking label: fixed names for two screens, otherwise its localClassName,
 * or "" when null.
 */
package com.alnotec.android.notify

import android.app.Activity
import com.alnotec.android.ResyListActivity
import com.usebutton.sdk.internal.useractivity.UserActivity

fun Activity?.getTrackerContext(): String {
    return when {
        this is UserActivity -> "User Profile"
        this is ResyListActivity -> "Home"
        else -> this?.localClassName ?: ""
    }
}
