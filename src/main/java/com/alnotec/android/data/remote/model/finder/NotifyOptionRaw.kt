/*
 * Carries a service type's request window as datetime strings, with a step defaulting to 30
 * minutes.
 */
package com.alnotec.android.data.remote.model.finder

data class NotifyOptionRaw(
        val service_type_id : Int,
        val min_request_datetime: String,
        val max_request_datetime: String,
        val step_minutes: Int? = 30,
)
