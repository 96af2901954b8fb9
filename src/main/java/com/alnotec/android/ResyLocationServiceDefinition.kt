/*
 * Koin definition that builds a ResyLocationService on the ResyApplication resolved from the
 * calling scope; the definition parameters are not read.
 */
package com.alnotec.android

import com.alnotec.android.data.local.userlocation.ResyLocationService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyLocationServiceDefinition : (Scope, DefinitionParameters) -> ResyLocationService {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ResyLocationService =
        ResyLocationService(scope.get<ResyApplication>())
}
