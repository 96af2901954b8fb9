/*
 * Produces a SettingsViewModel for Koin from one dependency fetched from the scope.
 */
package com.alnotec.android

import com.alnotec.android.ui.settings.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsViewModelFactory
    :Function2<Scope, DefinitionParameters, SettingsViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): SettingsViewModel {
        // The type passed to get() is inferred from the constructor parameter.
        return SettingsViewModel(scope.get())
    }
}
