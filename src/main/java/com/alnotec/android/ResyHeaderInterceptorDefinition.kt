/*
 * Koin definition that constructs ResyHeaderInterceptor from the ResyApplication, UserManager and
 * AuthRefreshService resolved in the calling scope, so all three must be resolvable from that
 * scope when it runs.
 */
package com.alnotec.android

import com.alnotec.android.accountcreation.UserManager
import com.alnotec.android.data.remote.AuthRefreshService
import com.alnotec.android.data.remote.ResyHeaderInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyHeaderInterceptorDefinition : (Scope, DefinitionParameters) -> ResyHeaderInterceptor {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ResyHeaderInterceptor =
        ResyHeaderInterceptor(scope.get<ResyApplication>(), scope.get<UserManager>(), scope.get<AuthRefreshService>())
}
