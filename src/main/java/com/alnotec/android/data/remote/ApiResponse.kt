package com.alnotec.android.data.remote

import retrofit2.Response

/**
 * What a LiveData call of ResyService delivers: the HTTP code, the parsed body of a 2xx reply, or
 * the error body (else the status message) of any other reply or of a failed call.
 */
class ApiResponse<T> {
    val code: Int
    val body: T?
    val errorMessage: String?

    val isSuccessful: Boolean
        get() = code in 200..299

    constructor(error: Throwable) {
        code = 500
        body = null
        errorMessage = error.message
    }

    constructor(response: Response<T>) {
        code = response.code()
        if (response.isSuccessful) {
            body = response.body()
            errorMessage = null
        } else {
            body = null
            errorMessage = response.errorBody()?.string()?.takeIf { it.isNotEmpty() } ?: response.message()
        }
    }
}
