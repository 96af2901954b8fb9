/*
 * Builds an EventViewModel for Koin from two dependencies resolved in the supplied scope.
 */
package com.alnotec.android

import com.alnotec.android.events.EventViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EventViewModelFactory
    : Function2<Scope, DefinitionParameters, EventViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): EventViewModel {
        // The params argument is never read.
        return EventViewModel(scope.get(), scope.get())
    }
}
