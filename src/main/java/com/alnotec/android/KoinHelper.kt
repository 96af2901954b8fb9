/*
 * Sets up Koin dependency injection for the app by starting the global container and exposing two
 * modules: app-wide bindings built from KoinHelperModule, and view model definitions. The
 * companion holds everything, so callers use KoinHelper.start and the static fields and never
 * create an instance.
 */
package com.alnotec.android

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

class KoinHelper {

    companion object {
        /**
         * Hands the application to KoinStartSetup, whose result configures the container as the
         * start block.
         */
        fun start(app : ResyApplication) {
            // startKoin registers one global context, so this must run once per process; calling
            // it again fails because that context already exists.
            startKoin(appDeclaration = KoinStartSetup(app))
        }

        // The registry that the app loads: every app-wide singleton of KoinHelperModule, and
        // every view model, each built by its own factory.
        @JvmField
        val module: Module = module(moduleDeclaration = KoinHelperModule)

        @JvmField
        val viewModels: Module = module {
            // Each viewModel line stores its factory lambda and runs it only when a screen asks
            // for that type; the owner's ViewModelStore then keeps that instance across
            // configuration changes.
            viewModel(definition = AccountCreationViewModelFactory)
            viewModel(definition = AllergiesRestrictionsViewModelFactory)
            viewModel(definition = BookEventViewModelFactory)
            viewModel(definition = BookReservationViewModelFactory)
            viewModel(definition = CancellationViewModelFactory)
            viewModel(definition = CommunicationViewModelFactory)
            viewModel(definition = EventViewModelFactory)
            viewModel(definition = GuestProfileViewModelFactory)
            viewModel(definition = MainViewModelFactory)
            viewModel(definition = NotificationsViewModelFactory)
            viewModel(definition = ReservationRequestViewModelFactory)
            viewModel(definition = ReservationsViewModelFactory)
            viewModel(definition = ReserveNowViewModelFactory)
            viewModel(definition = SettingsViewModelFactory)
            viewModel(definition = SplashViewModelFactory)
            viewModel(definition = VenueDetailViewModelFactory)
            viewModel(definition = DineAtHomeAddonsConfirmationViewModelFactory)
            viewModel(definition = SafetyMeauresViewModelFactory)
            viewModel(definition = AnnouncementBottomSheetDialogViewModelFactory)
            viewModel(definition = TicketViewModelFactory)
            viewModel(definition = AccountViewModelFactory)
            viewModel(definition = EmailViewModelFactory)
            viewModel(definition = MobileViewModelFactory)
            viewModel(definition = PaymentViewModelFactory)
            // Entries named Definition go in exactly like the Factory ones, since viewModel only
            // needs a lambda that builds the view model.
            viewModel(definition = NotifyBottomSheetViewModelDefinition)
            viewModel(definition = EditDeleteNotifyViewModelDefinition)
            viewModel(definition = PickupBottomSheetViewModelDefinition)
            viewModel(definition = SearchV2ViewModelDefinition)
            viewModel(definition = DineAtHomeViewModelDefinition)
            viewModel(definition = VenueViewModelDefinition)
            viewModel(definition = UserViewModelDefinition)
            viewModel(definition = BookVenueViewModelDefinition)
            viewModel(definition = ReserveNowViewModelDefinition)
            viewModel(definition = BookVenueReservationViewModelDefinition)
            viewModel(definition = CalendarPickerViewModelDefinition)
            viewModel(definition = MonthDayViewModelDefinition)
            viewModel(definition = DineAtHomeAddonsViewModelDefinition)
            // A view model type with no entry in a loaded module fails at runtime when resolved,
            // so each new view model needs a line here.
            viewModel(definition = DineAtHomeAddonSummaryViewModelDefinition)
        }
    }
}
