/*
 * Creates a DineAtHomeAddonsConfirmationViewModel for Koin, pulling the application object, a
 * ResyMixpanelTracker and a ResyService out of the resolving scope.
 */
package com.alnotec.android

import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.dineathome.DineAtHomeAddonsConfirmationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DineAtHomeAddonsConfirmationViewModelFactory: Function2<Scope, DefinitionParameters, DineAtHomeAddonsConfirmationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DineAtHomeAddonsConfirmationViewModel {
        // Arguments follow constructor order, application then tracker then service, and the
        // definition parameters are unused.
        return DineAtHomeAddonsConfirmationViewModel(scope.get(ResyApplication::class), scope.get(ResyMixpanelTracker::class), scope.get(ResyService::class),
        )
    }
}
