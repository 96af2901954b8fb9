/*
 * Produces a MobileViewModel for Koin, with its single ResyRepository dependency looked up in the
 * resolving scope.
 */
package com.alnotec.android

import com.alnotec.android.data.ResyRepository
import com.alnotec.android.ui.mobile.MobileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MobileViewModelFactory: Function2<Scope, DefinitionParameters, MobileViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MobileViewModel {
        // No definition parameters are read.
        return MobileViewModel(scope.get(ResyRepository::class),
        )
    }
}
