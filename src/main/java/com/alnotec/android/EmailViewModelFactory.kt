/*
 * Builds an EmailViewModel for Koin, resolving its ResyRepository from the scope that runs the
 * definition.
 */
package com.alnotec.android

import com.alnotec.android.data.ResyRepository
import com.alnotec.android.ui.email.EmailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailViewModelFactory: Function2<Scope, DefinitionParameters, EmailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmailViewModel {
        // The definition parameters are ignored.
        return EmailViewModel(scope.get(ResyRepository::class),
        )
    }
}
