/*
 * Builds a UserManagerImpl whose only dependency is the ResyApplication resolved from the scope.
 */
package com.alnotec.android

import com.alnotec.android.accountcreation.UserManager
import com.alnotec.android.accountcreation.UserManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserManagerDefinition : (Scope, DefinitionParameters) -> UserManager {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): UserManager {
        val application = scope.get<ResyApplication>()
        // Each invocation constructs a new UserManagerImpl.
        return UserManagerImpl(application)
    }
}
