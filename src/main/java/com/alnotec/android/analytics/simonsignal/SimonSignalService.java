package com.alnotec.android.analytics.simonsignal;

import com.alnotec.android.analytics.simonsignal.models.SimonSignal;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for posting Simon Signal events.
 */
public interface SimonSignalService {
    /**
     * Resolved against the base URL, so events post to that URL itself.
     */
    @POST("./")
    Call<Object> postEvent(@Body SimonSignal simonSignal);
}
