/*
 * Produces a BookReservationViewModel for Koin, resolving its three constructor arguments from the
 * scope.
 */
package com.alnotec.android

import com.alnotec.android.events.BookReservationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookReservationViewModelFactory
    : Function2<Scope, DefinitionParameters, BookReservationViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): BookReservationViewModel {
        // A new view model is built on every invoke, and this object caches nothing.
        return BookReservationViewModel(scope.get(), scope.get(),
                scope.get())
    }
}
