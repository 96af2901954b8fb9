/*
 * Koin definition for LocationDao: it resolves ResyDatabase from the calling scope and returns its
 * locationDao(); the definition parameters are not read.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.location.LocationDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocationDaoDefinition : (Scope, DefinitionParameters) -> LocationDao {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): LocationDao =
        scope.get<ResyDatabase>().locationDao()
}
