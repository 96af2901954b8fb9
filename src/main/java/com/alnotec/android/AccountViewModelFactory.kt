/*
 * Builds an AccountViewModel for a Koin definition, taking its only dependency, ResyRepository,
 * from the scope doing the resolving.
 */
package com.alnotec.android

import com.alnotec.android.data.ResyRepository
import com.alnotec.android.ui.account.AccountViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountViewModelFactory: Function2<Scope, DefinitionParameters, AccountViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccountViewModel {
        // The definition parameters are not read here.
        return AccountViewModel(scope.get(ResyRepository::class),
        )
    }
}
