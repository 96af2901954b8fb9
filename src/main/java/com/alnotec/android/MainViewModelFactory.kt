/*
 * Builds a MainViewModel for Koin from four dependencies looked up in the requesting scope, and
 * ignores any definition parameters passed in.
 */
package com.alnotec.android

import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.notify.NotifyManager
import com.alnotec.android.ui.mainview.MainViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainViewModelFactory : (Scope, DefinitionParameters) -> MainViewModel {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MainViewModel {
    // Each get passes no qualifier and no parameters, so it matches unqualified bindings such as
    // those KoinHelperModule adds.
    return MainViewModel(
        scope.get(ResyRepository::class, null, null),
        scope.get(ResyService::class, null, null),
        scope.get(NotifyManager::class, null, null),
        scope.get(ResyMixpanelTracker::class, null, null)
    )
  }
}
