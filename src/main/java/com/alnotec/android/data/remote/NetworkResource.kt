/*
 * Starts one network call as soon as it is constructed and exposes the outcome as LiveData of
 * Resource, beginning in a loading state. A successful response body is mapped through
 * processResult on the io thread and then posted as success on the main thread. A failed response
 * is mapped at once and posted as an error before onFetchFailed runs. Subclasses supply createCall
 * and processResult, and createCall runs during construction.
 */
package com.alnotec.android.data.remote

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.alnotec.android.data.Resource
import com.alnotec.android.data.ioThread
import com.alnotec.android.data.mainThread

/**
 * A resource for data that is only used for one call and is not saved to the DB.
 *
 * [processResult] maps the [RequestType] returned by the HTTP service to the [ResultType] needed
 * by the UI.
 */
abstract class NetworkResource<ResultType, RequestType> {

    private val result = MediatorLiveData<Resource<ResultType>>()

    private fun fetchFromNetwork() {

        val data = createCall()

        // The source is removed after its first emission, so only one response per call is
        // handled.
        result.addSource(data) { response ->
            result.removeSource(data)

            // A null emission is ignored, leaving the resource in its loading state.
            if (response != null) {
                if (response.isSuccessful) {
                    ioThread {
                        val success = processResult(processResponse(response))
                        mainThread {
                            setResultValue(Resource.success(success))
                        }
                    }
                } else {
                    val failure = processResult(processResponse(response))
                    setResultValue(Resource.error("ApiResponse Failure", failure))
                    onFetchFailed()
                }
            }
        }
    }

    @MainThread
    internal fun setResultValue(newValue: Resource<ResultType>) {
        // Skips a value equal to the current one, so observers are not notified again for the same
        // state.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    protected open fun onFetchFailed() {}

    fun asLiveData() = result as LiveData<Resource<ResultType>>

    @MainThread
    protected abstract fun processResult(item: RequestType?): ResultType?

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    init {
        result.value = Resource.loading(null)
        fetchFromNetwork()
    }

    @MainThread
    protected open fun processResponse(response: ApiResponse<RequestType>) = response.body
}
