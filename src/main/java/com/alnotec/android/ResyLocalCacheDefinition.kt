package com.alnotec.android

import android.content.SharedPreferences
import com.alnotec.android.data.local.ResyLocalCache
import java.util.concurrent.Executors
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResyLocalCacheDefinition : (Scope, DefinitionParameters) -> ResyLocalCache {
    /**
     * A single cache, so all its writes run in order on its one background thread.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ResyLocalCache(
            scope.get<SharedPreferences>(),
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            Executors.newSingleThreadExecutor()
        )
}
