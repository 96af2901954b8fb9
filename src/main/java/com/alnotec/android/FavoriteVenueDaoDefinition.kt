/*
 * Koin definition for FavoriteVenueDao: it resolves ResyDatabase from the calling scope and
 * returns that database's favoriteVenueDao(), leaving the definition parameters unread.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FavoriteVenueDaoDefinition : (Scope, DefinitionParameters) -> FavoriteVenueDao {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): FavoriteVenueDao =
        scope.get<ResyDatabase>().favoriteVenueDao()
}
