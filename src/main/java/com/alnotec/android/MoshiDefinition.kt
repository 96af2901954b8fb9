/*
 * Supplies the graph's Moshi instance, which registers a newly created Converters adapter object
 * rather than Converters.INSTANCE.
 */
package com.alnotec.android

import com.alnotec.android.di.Converters
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MoshiDefinition : (Scope, DefinitionParameters) -> Moshi {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        Moshi.Builder()
            .add(Converters())
            .build()

}
