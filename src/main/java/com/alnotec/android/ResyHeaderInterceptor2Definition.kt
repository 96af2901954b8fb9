/*
 * Koin definition that builds a new ResyHeaderInterceptor2 around the ResyApplication resolved
 * from the calling scope each time it is invoked.
 */
package com.alnotec.android

import com.alnotec.android.data.remote.ResyHeaderInterceptor2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyHeaderInterceptor2Definition : (Scope, DefinitionParameters) -> ResyHeaderInterceptor2 {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ResyHeaderInterceptor2 =
        ResyHeaderInterceptor2(scope.get<ResyApplication>())
}
