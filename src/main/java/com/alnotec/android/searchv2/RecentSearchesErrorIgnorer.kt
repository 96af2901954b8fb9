/*
 * An RxJava error consumer that discards every Throwable it receives.
 */
package com.alnotec.android.searchv2

import io.reactivex.functions.Consumer

object RecentSearchesErrorIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) { /* ignore */ }
}
