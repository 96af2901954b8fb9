/*
 * Dagger module that builds the app-wide singletons: the database and its DAOs, a local cache, the
 * repository, managers, and two Retrofit clients for the auth and items endpoints. Most providers
 * take the ResyApplication from the graph. The DAO providers depend on the ResyDatabase binding.
 * The repository and managers depend on ResyService and on the Moshi from MoshiModule, which this
 * module includes alongside ApiModule. Each @Singleton provider runs once per component.
 */
package com.alnotec.android.di

import android.preference.PreferenceManager
import com.alnotec.android.BuildConfig
import com.alnotec.android.ResyApplication
import com.alnotec.android.accountcreation.UserManager
import com.alnotec.android.accountcreation.UserManagerImpl
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.notification.NotificationDao
import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao
import com.alnotec.android.data.local.userlocation.ResyLocationService
import com.alnotec.android.data.remote.AuthRefreshService
import com.alnotec.android.data.remote.ResyHeaderInterceptor2
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.dineathome.ItemsService
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.net.ApiModule
import com.alnotec.android.notify.NotifyManager
import com.alnotec.android.notify.NotifyManagerImpl
import com.alnotec.android.ui.favorite.FavoriteVenueManager
import com.alnotec.android.ui.favorite.FavoriteVenueManagerImpl
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import java.util.concurrent.Executors
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module(includes = [ApiModule::class,
    MoshiModule::class])
class AppModule {

    @UserToken
    @Provides
    fun provideUserToken(app: ResyApplication): String = ResyStorageManager.getUserToken(app)

    @Provides
    @Singleton
    fun provideUserManager(app: ResyApplication): UserManager = UserManagerImpl(app)

    /**
     * This is also the ResyDatabase binding that the DAO providers below receive; its type is
     * inferred from getInstance.
     */
    @Provides
    @Singleton
    fun provideDbModule(app: ResyApplication) = ResyDatabase.getInstance(app)

    @Provides
    @Singleton
    fun provideResyLocationService(app: ResyApplication): ResyLocationService {
        return ResyLocationService(app)
    }

    /**
     * Gets the database through getInstance rather than the provided binding, then gives the cache
     * the default shared preferences, six DAOs and one single-thread executor, so work the cache
     * submits there runs one task at a time in submission order.
     */
    @Provides
    @Singleton
    fun providelocationCache(app: ResyApplication): ResyLocalCache {
        val db = ResyDatabase.getInstance(app)
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(app.applicationContext)
        return ResyLocalCache(
            sharedPref,
            db.userDao(),
            db.locationDao(),
            db.reservationVenueDao(),
            db.favoriteVenueDao(),
            db.reservationSlotDao(),
            db.notificationDao(),
            Executors.newSingleThreadExecutor()
        )
    }

    /**
     * Combines the remote ResyService, the singleton cache above and the location service.
     */
    @Provides
    @Singleton
    fun provideResyRepository(
        app: ResyApplication,
        service: ResyService,
        cache: ResyLocalCache,
        loc: ResyLocationService
    ): ResyRepository {

        ResyDatabase.getInstance(app)
        PreferenceManager.getDefaultSharedPreferences(app.applicationContext)
        return ResyRepository(service, cache, loc)
    }

    @Provides
    @Singleton
    fun provideResyMixTracker(app: ResyApplication) = ResyMixpanelTracker.getInstance(app)

    /**
     * Each DAO provider is a singleton over the same ResyDatabase instance.
     */
    @Provides
    @Singleton
    fun provideFavoriteDao(db: ResyDatabase) = db.favoriteVenueDao()

    @Provides
    @Singleton
    fun providerecentDao(db: ResyDatabase) = db.recentSearches()

    @Provides
    @Singleton
    fun provideRecentVenueDao(db: ResyDatabase) = db.recentSearchVenue()

    @Provides
    @Singleton
    fun provideUserDao(db: ResyDatabase) = db.userDao()

    @Provides
    @Singleton
    fun provideNotificationDao(db: ResyDatabase) = db.notificationDao()

    /**
     * Auth client with its own OkHttpClient that carries only the logging interceptor, so
     * ResyHeaderInterceptor2 never sees these requests; its Moshi is built here with
     * Converters.INSTANCE rather than taken from MoshiModule, and no call adapter factory is
     * registered.
     */
    @Singleton
    @Provides
    fun provideResyAuthApi(context: ResyApplication): AuthRefreshService = Retrofit.Builder()
        .baseUrl(BuildConfig.ENV.authUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor(
                        HttpLoggingInterceptor.Logger.DEFAULT
                    )
                ).build()
        )
        .addConverterFactory(
            MoshiConverterFactory.create(
                Moshi.Builder()
                    .add(Converters.INSTANCE)
                    .build()
            )
        )
        .build()
        .create(AuthRefreshService::class.java)

    /**
     * Interceptors run in the order added, so the logging interceptor sees each request before
     * ResyHeaderInterceptor2 handles it. The cast throws ClassCastException if the application
     * context is not a ResyApplication. Gson comes from ResyService.buildGson, and the RxJava 2
     * adapter lets ItemsService methods return RxJava types.
     */
    @Singleton
    @Provides
    fun provideResyItemsApi(context: ResyApplication): ItemsService = Retrofit.Builder()
        .baseUrl(BuildConfig.ENV.itemUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor(
                        HttpLoggingInterceptor.Logger.DEFAULT
                    )
                )
                .addInterceptor(
                    ResyHeaderInterceptor2(
                        context.applicationContext as ResyApplication
                    )
                )
                .build()
        )
        .addConverterFactory(
            GsonConverterFactory.create(ResyService.buildGson())
        )
        .addCallAdapterFactory(
            RxJava2CallAdapterFactory.create()
        )
        .build()
        .create(ItemsService::class.java)

    @Provides
    @Singleton
    fun provideFavoriteVenueManager(
        resyService: ResyService,
        app: ResyApplication,
        favoriteDao: FavoriteVenueDao
    ): FavoriteVenueManager = FavoriteVenueManagerImpl(
        app, favoriteDao, resyService
    )

    /**
     * Receives the Moshi singleton from MoshiModule, so NotifyManagerImpl gets the adapters
     * registered in Converters.
     */
    @Provides
    @Singleton
    fun provideNotifyManager(
        app: ResyApplication,
        api: ResyService,
        dao: NotificationDao,
        moshi: Moshi
    ): NotifyManager = NotifyManagerImpl(app, api,dao, moshi)
}
