/*
 * Provides the recent-search venue DAO by resolving ResyDatabase and calling recentSearchVenue(),
 * so it uses the same database as the other DAOs.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.searchv2.RecentSearchVenueDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecentSearchVenueDaoDefinition : (Scope, DefinitionParameters) -> RecentSearchVenueDao {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<ResyDatabase>().recentSearchVenue()

}
