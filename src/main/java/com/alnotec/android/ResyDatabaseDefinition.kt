/*
 * Obtains the database through ResyDatabase.getInstance, passing the application taken from the
 * scope as the context.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyDatabaseDefinition : (Scope, DefinitionParameters) -> ResyDatabase {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ResyDatabase {
        return ResyDatabase.getInstance(scope.get<ResyApplication>())
    }

}
