/*
 * Koin definition that resolves UserManager from the calling scope and casts it to
 * UserManagerImpl, throwing ClassCastException if that binding is another implementation.
 */
package com.alnotec.android

import com.alnotec.android.accountcreation.UserManager
import com.alnotec.android.accountcreation.UserManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** The same instance that is bound to UserManager. */
internal object UserManagerImplDefinition : (Scope, DefinitionParameters) -> UserManagerImpl {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): UserManagerImpl =
        scope.get<UserManager>() as UserManagerImpl
}
