/*
 * Koin definition that obtains ResyService from its create factory, passing the scope's
 * ResyApplication and ResyHeaderInterceptor; the definition parameters are ignored.
 */
package com.alnotec.android

import com.alnotec.android.data.remote.ResyHeaderInterceptor
import com.alnotec.android.data.remote.ResyService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyServiceDefinition : (Scope, DefinitionParameters) -> ResyService {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ResyService =
        ResyService.create(scope.get<ResyApplication>(), scope.get<ResyHeaderInterceptor>())
}
