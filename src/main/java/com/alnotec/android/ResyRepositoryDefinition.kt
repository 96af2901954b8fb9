/*
 * Koin definition that assembles ResyRepository from the ResyService, ResyLocalCache and
 * ResyLocationService resolved in the calling scope; resolving the repository therefore resolves
 * all three first, in argument order.
 */
package com.alnotec.android

import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.userlocation.ResyLocationService
import com.alnotec.android.data.remote.ResyService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyRepositoryDefinition : (Scope, DefinitionParameters) -> ResyRepository {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ResyRepository =
        ResyRepository(scope.get<ResyService>(), scope.get<ResyLocalCache>(), scope.get<ResyLocationService>())
}
