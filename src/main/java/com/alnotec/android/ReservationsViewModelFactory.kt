/*
 * Builds a ReservationsViewModel for Koin with a single dependency looked up in the scope.
 */
package com.alnotec.android

import com.alnotec.android.ui.user.reservations.ReservationsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReservationsViewModelFactory
    :Function2<Scope, DefinitionParameters, ReservationsViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): ReservationsViewModel {
        // DefinitionParameters are ignored here.
        return ReservationsViewModel(scope.get())
    }
}
