/*
 * Gives Koin a way to create SafetyMeauresViewModel with no injected dependencies, so the scope
 * and the parameters are both left unused.
 */
package com.alnotec.android

import com.alnotec.android.venue.SafetyMeauresViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SafetyMeauresViewModelFactory: Function2<Scope, DefinitionParameters, SafetyMeauresViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SafetyMeauresViewModel {
        return SafetyMeauresViewModel(
        )
    }
}
