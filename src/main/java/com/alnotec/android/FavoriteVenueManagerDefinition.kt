/*
 * Koin factory that builds a FavoriteVenueManagerImpl from the application, the local
 * favorite-venue DAO and the remote ResyService, all taken from the scope.
 */
package com.alnotec.android

import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.ui.favorite.FavoriteVenueManager
import com.alnotec.android.ui.favorite.FavoriteVenueManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FavoriteVenueManagerDefinition : (Scope, DefinitionParameters) -> FavoriteVenueManager {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): FavoriteVenueManager {
        // Each invocation constructs a new instance, so whether it is shared depends on how the
        // definition is registered.
        return FavoriteVenueManagerImpl(
            app = scope.get<ResyApplication>(),
            dao = scope.get<FavoriteVenueDao>(),
            api = scope.get<ResyService>()
        )
    }
}
