/*
 * Creates a NotifyManagerImpl wired to the application, the remote ResyService, the notification
 * DAO and Moshi. Each dependency is resolved from the scope, so definitions such as
 * NotificationDaoDefinition and MoshiDefinition must be registered in the same graph before this
 * is requested.
 */
package com.alnotec.android

import com.alnotec.android.data.local.notification.NotificationDao
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.notify.NotifyManager
import com.alnotec.android.notify.NotifyManagerImpl
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotifyManagerDefinition : (Scope, DefinitionParameters) -> NotifyManager {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): NotifyManager =
        NotifyManagerImpl(
            app = scope.get<ResyApplication>(),
            resyService = scope.get<ResyService>(),
            dao = scope.get<NotificationDao>(),
            moshi = scope.get<Moshi>()
        )
}
