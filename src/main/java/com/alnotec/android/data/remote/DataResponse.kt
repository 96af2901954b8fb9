package com.alnotec.android.data.remote

/**
 * One reply of a plain Retrofit call: the HTTP code, the converted data (null when there is none)
 * and the server's error message, when the caller read one.
 */
data class DataResponse<T>(val code: Int, val data: T?, val errorMessage: String?)
