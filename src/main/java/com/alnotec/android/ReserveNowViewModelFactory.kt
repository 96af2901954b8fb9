/*
 * Creates a ReserveNowViewModel for Koin, resolving its three constructor arguments from the scope
 * each time invoke runs.
 */
package com.alnotec.android

import com.alnotec.android.events.ReserveNowViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReserveNowViewModelFactory
    : Function2<Scope, DefinitionParameters, ReserveNowViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): ReserveNowViewModel {
        // If any argument cannot be resolved, creation fails.
        return ReserveNowViewModel(scope.get(), scope.get(), scope.get())
    }
}
