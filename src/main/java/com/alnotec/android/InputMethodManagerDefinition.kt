/*
 * Gives Koin the platform InputMethodManager, looked up through the application context.
 */
package com.alnotec.android

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InputMethodManagerDefinition : (Scope, DefinitionParameters) -> InputMethodManager? {
    /**
     * The return type is nullable because getSystemService returns null when the service is
     * unavailable.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ContextCompat.getSystemService(
            scope.get<ResyApplication>(),
            InputMethodManager::class.java
        )
}
