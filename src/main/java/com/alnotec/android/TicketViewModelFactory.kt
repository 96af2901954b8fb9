/*
 * Creates a TicketViewModel for Koin from three scope-resolved dependencies: the application
 * object, ResyService and a Moshi instance.
 */
package com.alnotec.android

import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.events.TicketViewModel
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TicketViewModelFactory: Function2<Scope, DefinitionParameters, TicketViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TicketViewModel {
        // The order matches the constructor, and the definition parameters are not consulted.
        return TicketViewModel(scope.get(ResyApplication::class), scope.get(ResyService::class), scope.get(Moshi::class),
        )
    }
}
