/*
 * Creates a VenueDetailViewModel for Koin, taking all three constructor arguments from the scope
 * passed to invoke.
 */
package com.alnotec.android

import com.alnotec.android.ui.venuedetail.VenueDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VenueDetailViewModelFactory :
    Function2<Scope, DefinitionParameters, VenueDetailViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): VenueDetailViewModel {
        // Only scope lookups are used, and no definition parameters are read.
        return VenueDetailViewModel(scope.get(),
                scope.get(), scope.get())
    }
}
