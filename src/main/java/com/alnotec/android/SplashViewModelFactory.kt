/*
 * Builds a SplashViewModel for Koin by resolving its single constructor argument from the scope.
 */
package com.alnotec.android

import com.alnotec.android.ui.splash.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashViewModelFactory :
    Function2<Scope, DefinitionParameters, SplashViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): SplashViewModel {
        // Params go unused, and each call creates a fresh view model.
        return SplashViewModel(scope.get())
    }
}
