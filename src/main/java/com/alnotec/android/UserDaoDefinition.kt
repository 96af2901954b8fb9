/*
 * Koin definition for UserDao: the calling scope resolves ResyDatabase, and that database's
 * userDao() is returned; the definition parameters are unused.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.user.UserDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserDaoDefinition : (Scope, DefinitionParameters) -> UserDao {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): UserDao =
        scope.get<ResyDatabase>().userDao()
}
