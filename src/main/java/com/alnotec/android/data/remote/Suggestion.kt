/*
 * Holds a suggestion's type, value and optional neighborhood metadata, mapping known types to
 * typed objects.
 */
package com.alnotec.android.data.remote

data class Suggestion(
        val type: String,
        val value: String,
        val meta: NeighborhoodMeta?) {

        /**
         * Unknown types give null, and the cuisine object receives the type string itself.
         */
        val cusineOrNeighborhoodV4: Any? get() = when (type) {
                "neighborhood" -> NeighborhoodV4(value, meta)
                "cuisine" -> CusineV4(type, value)
                else -> null
        }
}
