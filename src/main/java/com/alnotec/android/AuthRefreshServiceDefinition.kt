/*
 * Builds the Retrofit client for the auth refresh endpoint when Koin resolves this definition.
 * Each call creates a new OkHttp client with only a logging interceptor and a Moshi converter
 * holding the shared Converters adapters, then returns the generated AuthRefreshService.
 */
package com.alnotec.android

import com.alnotec.android.data.remote.AuthRefreshService
import com.alnotec.android.di.Converters
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal object AuthRefreshServiceDefinition : (Scope, DefinitionParameters) -> AuthRefreshService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthRefreshService {
        val logging =
            HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)

        val retrofit = Retrofit.Builder()
            .baseUrl(BuildConfig.ENV.authUrl)
            .client(OkHttpClient.Builder().addInterceptor(logging).build())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(Converters.INSTANCE).build()))
            .build()

        return retrofit.create(AuthRefreshService::class.java)
    }
}
