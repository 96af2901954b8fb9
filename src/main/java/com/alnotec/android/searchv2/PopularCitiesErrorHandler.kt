package com.alnotec.android.searchv2

/**
 * Unlike the other error handlers, this prints nothing at all.
 */
internal object PopularCitiesErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // NO-OP, errors are ignored.
    }
}
