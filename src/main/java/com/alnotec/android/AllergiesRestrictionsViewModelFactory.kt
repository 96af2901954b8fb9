/*
 * Supplies Koin with an AllergiesRestrictionsViewModel, fetching its single dependency from the
 * given scope.
 */
package com.alnotec.android

import com.alnotec.android.ui.allergiesrestrictions.AllergiesRestrictionsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllergiesRestrictionsViewModelFactory :
    Function2<Scope, DefinitionParameters, AllergiesRestrictionsViewModel> {
    /**
     * Definition parameters are ignored, so values passed in at injection time have no effect.
     */
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): AllergiesRestrictionsViewModel {
        return AllergiesRestrictionsViewModel(scope.get())
    }
}
