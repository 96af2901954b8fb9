/*
 * Builds the Retrofit client for the item endpoint, using RxJava 2 call adapters and Gson parsing.
 * Requests pass through a logging interceptor and then the ResyHeaderInterceptor2 taken from the
 * scope. Responses are decoded with the Gson instance from ResyService.buildGson().
 */
package com.alnotec.android

import com.alnotec.android.data.remote.ResyHeaderInterceptor2
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.dineathome.ItemsService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal object ItemsServiceDefinition : (Scope, DefinitionParameters) -> ItemsService {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ItemsService {
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)

        val retrofit = Retrofit.Builder()
            .baseUrl(BuildConfig.ENV.itemUrl)
            .client(OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(scope.get<ResyHeaderInterceptor2>())
                .build())
            .addConverterFactory(GsonConverterFactory.create(ResyService.buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit.create(ItemsService::class.java)
    }

}
