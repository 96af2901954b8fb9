/*
 * Koin definition for ReservationSlotDao, taken from the ResyDatabase that the calling scope
 * resolves, so the DAO belongs to that database instance; parameters go unread.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.reservationslot.ReservationSlotDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReservationSlotDaoDefinition : (Scope, DefinitionParameters) -> ReservationSlotDao {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ReservationSlotDao =
        scope.get<ResyDatabase>().reservationSlotDao()
}
