/*
 * Error consumer that writes the throwable's stack trace to standard error and does nothing else.
 */
package com.alnotec.android.ui.user

import io.reactivex.functions.Consumer

internal object UserFragmentPrintError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
                e.printStackTrace()
    }
}
