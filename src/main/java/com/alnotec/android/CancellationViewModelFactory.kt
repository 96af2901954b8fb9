/*
 * Constructs a CancellationViewModel for Koin, filling its three parameters from the scope.
 */
package com.alnotec.android

import com.alnotec.android.ui.cancellation.CancellationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CancellationViewModelFactory
    :Function2<Scope, DefinitionParameters, CancellationViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): CancellationViewModel {
        // Each get() returns whatever the scope holds for the inferred parameter type, so the type
        // decides the result, not the call order.
        return CancellationViewModel(scope.get(), scope.get(), scope.get())
    }
}
