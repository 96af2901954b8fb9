/*
 * Error callback for location loading that only prints the stack trace.
 */
package com.alnotec.android.searchv2

internal object LoadLocationErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
