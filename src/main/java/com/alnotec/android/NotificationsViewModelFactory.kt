/*
 * Produces a NotificationsViewModel for Koin by resolving its two constructor dependencies from
 * the scope.
 */
package com.alnotec.android

import com.alnotec.android.ui.notifications.NotificationsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationsViewModelFactory : Function2<Scope, DefinitionParameters, NotificationsViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): NotificationsViewModel {
        // Each argument is whatever instance that type's own definition in the scope returns,
        // whether shared or newly made.
        return NotificationsViewModel(scope.get(), scope.get())
    }
}
