/*
 * Exposes the notification DAO by resolving ResyDatabase from the scope and calling
 * notificationDao(), so the DAO comes from whichever database instance Koin returns.
 */
package com.alnotec.android

import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.notification.NotificationDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationDaoDefinition : (Scope, DefinitionParameters) -> NotificationDao {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<ResyDatabase>().notificationDao()
}
