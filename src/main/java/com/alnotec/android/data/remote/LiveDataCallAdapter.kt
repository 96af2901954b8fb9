/*
 * Makes Retrofit calls observable: adapt wraps each Call in its own LiveData, whose first
 * activation enqueues the request and whose value becomes the ApiResponse built from the reply or
 * failure.
 */
package com.alnotec.android.data.remote

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns a Retrofit call into LiveData that makes the call once, when first observed, and then holds
 * its ApiResponse.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {

    /**
     * Retrofit converts the response body to this type, which is R and not the LiveData wrapper.
     */
    override fun responseType() = responseType

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {
            private var started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // Only the first activation wins the compare-and-set, so observers that come and
                // go never send the call again; they get the held value instead.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            postValue(ApiResponse(response))
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            // A failed call becomes code 500 carrying the throwable's message.
                            postValue(ApiResponse(throwable))
                        }
                    })
                }
            }
        }
    }
}
