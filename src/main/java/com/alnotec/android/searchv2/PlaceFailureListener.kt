/*
 * Place-fetch failure listener; on failure nothing is logged, shown or retried.
 */
package com.alnotec.android.searchv2

import com.google.android.gms.tasks.OnFailureListener

internal object PlaceFailureListener : OnFailureListener {
    override fun onFailure(exception: java.lang.Exception) {
        // NO-OP, failures are ignored.
    }
}
