/*
 * Rx error consumer that prints the throwable's stack trace and otherwise ignores it.
 */
package com.alnotec.android.ui.user

import io.reactivex.functions.Consumer

object ErrorPrintConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
