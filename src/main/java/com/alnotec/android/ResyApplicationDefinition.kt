/*
 * Koin definition that hands out the Application registered with Koin's Android context, cast to
 * ResyApplication; any other Application type makes the cast throw.
 */
package com.alnotec.android

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyApplicationDefinition : (Scope, DefinitionParameters) -> ResyApplication {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ResyApplication =
        scope.androidApplication() as ResyApplication
}
