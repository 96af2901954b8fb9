/*
 * Koin definition for ReservationVenueDao: the calling scope resolves ResyDatabase, and that
 * database's reservationVenueDao() is returned; the definition parameters are not used.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.reservationvenue.ReservationVenueDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReservationVenueDaoDefinition : (Scope, DefinitionParameters) -> ReservationVenueDao {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ReservationVenueDao =
        scope.get<ResyDatabase>().reservationVenueDao()
}
