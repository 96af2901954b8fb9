/*
 * Every component using this module shares one Moshi registered with a fresh Converters instance.
 */
package com.alnotec.android.di

import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MoshiModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(
                Converters()
            )
            .build()
}
