/*
 * Exposes the device location as LiveData built from the given context.
 */
package com.alnotec.android.data.local.userlocation

import android.content.Context

class ResyLocationService(context: Context) {

    val locationLiveData = UserLocationLiveData(context)
}
