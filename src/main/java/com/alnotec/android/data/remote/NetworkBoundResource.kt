package com.alnotec.android.data.remote

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.alnotec.android.data.Resource
import com.alnotec.android.data.ioThread
import com.alnotec.android.data.mainThread

/**
 * A resource for data that is saved to a DB and then given to the UI.
 *
 * Takes [ResultType] as the type needed by the UI and [RequestType] as the type returned by the HTTP
 * service. The results of the HTTP call are saved with [saveCallResult] and then reloaded from
 * [loadFromDb] and dispatched to the UI.
 */
abstract class NetworkBoundResource<ResultType, RequestType> {

    private val result = MediatorLiveData<Resource<ResultType>>()

    internal fun fetchFromNetwork(dbSource: LiveData<ResultType>) {

        val data = createCall()

        // While the call is in flight, cached rows are re-emitted as loading.
        result.addSource(dbSource) {
            result.value = Resource.loading(it)
        }

        result.addSource(data) { response ->

            result.removeSource(data)
            // Both sources are dropped first so later emissions cannot overwrite the outcome.
            result.removeSource(dbSource)

            if (response.isSuccessful) {
                ioThread {
                    // Saving runs off the main thread, and a null body skips saving.
                    processResponse(response)?.let { saveCallResult(it) }

                    // Back on main, because addSource must be called on the main thread.
                    mainThread {
                        result.addSource(loadFromDb()) {
                            result.value = Resource.success(it)
                        }
                    }
                }
            } else {
                onFetchFailed()
                // On failure the cached data is shown again, paired with the error message.
                result.addSource(dbSource) {
                    result.value = Resource.error(response.errorMessage ?: "", it)
                }
            }
        }
    }

    protected open fun onFetchFailed() {}

    fun asLiveData() = result as LiveData<Resource<ResultType>>

    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType)

    @MainThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    init {
        // Called from the base initializer, so overrides run before subclass properties are set.
        val data = loadFromDb()
        result.addSource(data) {
            // Removed after the first value so that shouldFetch is decided only once.
            result.removeSource(data)

            if (shouldFetch(it)) {
                fetchFromNetwork(data)
            } else {
                // No fetch is needed, so every later database change is emitted as success.
                result.addSource(data) { item ->
                    result.value = Resource.success(item)
                }
            }
        }
    }

    @MainThread
    @Suppress("MemberVisibilityCanBePrivate")
    fun processResponse(response: ApiResponse<RequestType>) = response.body
}
