/*
 * Turns Retrofit responses into ResyNetworkResult values without setting the message.
 * createErrorResponse instead yields code 0 with success false.
 */
package com.alnotec.android.data.remote

import retrofit2.Response

object ResyNetworkResultHelper {

    fun parseResponse(response: Response<*>): ResyNetworkResult {
        return ResyNetworkResult().apply {
            isSuccessful = response.isSuccessful
            code = response.code()
        }
    }

    fun createErrorResponse() = ResyNetworkResult().apply {
        isSuccessful = false
        code = 0
    }

}
