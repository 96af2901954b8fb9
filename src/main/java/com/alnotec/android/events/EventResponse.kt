/*
 * Wraps a single Event as the body of a response.
 */
package com.alnotec.android.events

data class EventResponse(val event: Event)
