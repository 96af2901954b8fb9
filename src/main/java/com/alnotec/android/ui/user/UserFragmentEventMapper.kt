/*
 * Turns a raw event result into a (venue, event) pair, using the venue captured at construction.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.events.Event
import com.alnotec.android.events.EventResponse
import com.alnotec.android.models.DetailVenue
import io.reactivex.functions.Function
import retrofit2.adapter.rxjava2.Result

internal class UserFragmentEventMapper(
        private val venue: DetailVenue
) : Function<Result<EventResponse>, Pair<DetailVenue, Event>> {
    /**
     * A Result holding a failure has no response, and a non-2xx response has no body. In both
     * cases !! throws, and RxJava passes that on as an error.
     */
    override fun apply(it: Result<EventResponse>): Pair<DetailVenue, Event> = venue to it.response()!!.body()!!.event
}
