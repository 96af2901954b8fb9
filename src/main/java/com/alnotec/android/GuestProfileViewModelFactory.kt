/*
 * Creates a GuestProfileViewModel for Koin, taking its single dependency from the scope passed to
 * invoke.
 */
package com.alnotec.android

import com.alnotec.android.ui.guestprofile.GuestProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GuestProfileViewModelFactory :
    Function2<Scope, DefinitionParameters, GuestProfileViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): GuestProfileViewModel {
        // This lookup throws if the scope has no definition for the type.
        return GuestProfileViewModel(scope.get())
    }
}
