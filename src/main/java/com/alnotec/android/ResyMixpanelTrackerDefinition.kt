/*
 * Koin definition that takes the tracker from ResyMixpanelTracker.getInstance with the scope's
 * ResyApplication, rather than calling a constructor.
 */
package com.alnotec.android

import com.alnotec.android.analytics.ResyMixpanelTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyMixpanelTrackerDefinition : (Scope, DefinitionParameters) -> ResyMixpanelTracker {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ResyMixpanelTracker =
        ResyMixpanelTracker.getInstance(scope.get<ResyApplication>())
}
