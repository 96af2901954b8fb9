/*
 * Status with an optional message; LOADED and LOADING are shared, and error builds FAILED.
 */
package com.alnotec.android.data.remote

data class NetworkState private constructor(
    val status: Status,
    val msg: String? = null
) {
    companion object {

        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)

        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
