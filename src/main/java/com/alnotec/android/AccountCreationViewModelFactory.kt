/*
 * Builds an AccountCreationViewModel for Koin by resolving both of its constructor arguments from
 * the given scope.
 */
package com.alnotec.android

import com.alnotec.android.accountcreation.AccountCreationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountCreationViewModelFactory :
    Function2<Scope, DefinitionParameters, AccountCreationViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): AccountCreationViewModel {
        // Each get() infers its type from the matching constructor parameter, and params is never
        // read.
        return AccountCreationViewModel(scope.get(), scope.get())
    }
}
