package com.alnotec.android

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.alnotec.android.accountcreation.UserManagerImpl
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.userlocation.ResyLocationService
import com.alnotec.android.data.remote.ResyHeaderInterceptor
import com.alnotec.android.data.remote.ResyHeaderInterceptor2
import com.alnotec.android.data.remote.ResyService
import java.util.concurrent.Executors
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class KoinHelper {

    companion object {
        fun start(app : ResyApplication) {
            startKoin { appDeclaration(app) }
        }

        @JvmField
        val module: Module = module {
            // Definitions resolve lazily at first get(), so declaration order within the module
            // does not matter.
            single<ResyRepository>() {
                ResyRepository(get(), get(), get())
            }

            single {
                PreferenceManager.getDefaultSharedPreferences(get<ResyApplication>().applicationContext)
            }

            // Bound under a qualifier, so it must be fetched with named("trackers"); an
            // unqualified get() will not find it.
            single(named("trackers")) {
                ResyApplication.APP_DEBUG
            }

            single {
                ResyMixpanelTracker.getInstance(get<ResyApplication>())
            }

            single {
                PushNotificationService(get(), get(), get(), get())
            }

            single {
                UserManagerImpl(get<ResyApplication>())
            }

            // Factory: every injection calls ResyService.create again rather than sharing one
            // client.
            factory<ResyService> {
                ResyService.create(get<ResyApplication>(), get())
            }

            factory<ResyHeaderInterceptor> {
                ResyHeaderInterceptor(get<ResyApplication>(), get(), get())
            }

            single {
                ResyHeaderInterceptor2(get<ResyApplication>())
            }

            single {
                ResyDatabase.getLocalCache(get())
            }

            // Factory, so each resolution builds a new ResyLocalCache with its own single-thread
            // executor. Work submitted through one instance is therefore not ordered against work
            // from another.
            factory {
                ResyLocalCache(
                    PreferenceManager.getDefaultSharedPreferences(get<ResyApplication>().applicationContext),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    Executors.newSingleThreadExecutor()
                )
            }

            factory {
                ResyLocationService(get<ResyApplication>())
            }

            // These DAO factories resolve the single ResyDatabase, so every DAO comes from the
            // same database instance even though the DAO itself is fetched anew each time.
            factory {
                (get() as ResyDatabase).locationDao()
            }

            factory {
                (get() as ResyDatabase).userDao()
            }

            factory {
                (get() as ResyDatabase).reservationVenueDao()
            }

            factory {
                (get() as ResyDatabase).favoriteVenueDao()
            }

            factory {
                (get() as ResyDatabase).reservationSlotDao()
            }

            factory {
                (get() as ResyDatabase).notificationDao()
            }

            // Every get<ResyApplication>() in this module resolves here, so
            // ResyApplication.getInstance() must already return the app before the first such
            // lookup.
            single {
                ResyApplication.getInstance()
            }
        }

        @JvmField
        val viewModels: Module = module {

            // Callers must pass the leading argument through parametersOf with a matching type, or
            // resolution of this view model fails.
            viewModel {(state: BottomNavigationViewModel.State) -> BottomNavigationViewModel(
                state,
                get(),get(),get()
            )}
            viewModel {(id: Int) -> FavoriteViewModel(
                id,
                get(),get(),get(),get()
            )}
            viewModel { AccountCreationViewModel(
                get(),get()
            )}
            viewModel {(searchState: SearchMapHybridViewModel.SearchState) -> SearchMapHybridViewModel(
                searchState,
                get(),get(),get<SharedPreferences>()
            )}
            viewModel {(groupByPlace: Boolean) -> HistoryViewModel(
                groupByPlace,
                get()
            )}
            viewModel {(venueId: Int) -> VenueViewModel(
                venueId,
                get(),get(),get()
            )}
            viewModel {(venueDetails: VenueDetails) -> SlotFilterViewModel(
                venueDetails,
                get()
            )}
            viewModel {(searchState: SearchListViewModel.SearchState) -> SearchListViewModel(
                searchState,
                get(),get(),get<SharedPreferences>()
            )}
            viewModel {(bookingConfirmation: BookingConfirmation) -> BookingConfirmationViewModel(
                bookingConfirmation,
                get(),get(),get()
            )}
            viewModel {(bookingConfirmation: BookingConfirmation) -> BookingPermitViewModel(
                bookingConfirmation,
                get(),get()
            )}
            viewModel {BookingViewModel(
                get(),get(),get()
            )}
            viewModel {SettingsViewModel(
                get(),get(),get(),get()
            )}
        }
    }
}
