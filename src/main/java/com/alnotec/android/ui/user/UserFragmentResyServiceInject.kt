package com.alnotec.android.ui.user

import android.content.ComponentCallbacks
import com.alnotec.android.data.remote.ResyService
import org.koin.android.ext.android.getKoin
import org.koin.core.component.KoinApiExtension
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the ResyService from the root Koin scope. */
@KoinApiExtension
internal class UserFragmentResyServiceInject(
        private val thisInject: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : kotlin.Function0<ResyService> {
    /**
     * Looks in the root scope rather than any fragment scope, so every caller gets the root-scope
     * definition of ResyService.
     */
    override operator fun invoke(): ResyService = thisInject.getKoin().scopeRegistry.rootScope.get(ResyService::class, qualifier,
                parameters)
}
