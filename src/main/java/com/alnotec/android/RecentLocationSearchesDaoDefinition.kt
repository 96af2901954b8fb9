/*
 * Provides the recent-location-searches DAO by resolving ResyDatabase from the scope and calling
 * its recentSearches() accessor.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.searchv2.RecentLocationSearchesDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecentLocationSearchesDaoDefinition : (Scope, DefinitionParameters) -> RecentLocationSearchesDao {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<ResyDatabase>().recentSearches()
}
