/*
 * Supplies a ReservationRequestViewModel to Koin, resolving its one constructor argument from the
 * given scope.
 */
package com.alnotec.android

import com.alnotec.android.ui.reservationrequest.ReservationRequestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReservationRequestViewModelFactory
    :Function2<Scope, DefinitionParameters, ReservationRequestViewModel> {
    // The signature matches Koin's definition shape, taking a Scope and DefinitionParameters and
    // returning the result, so the object can be passed directly as a definition.
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): ReservationRequestViewModel {
        return ReservationRequestViewModel(scope.get())
    }
}
