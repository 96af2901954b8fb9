/*
 * Hands out the app's default SharedPreferences, built from the application context.
 */
package com.alnotec.android

import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SharedPreferencesDefinition : (Scope, DefinitionParameters) -> SharedPreferences {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferences {
        // Every caller that uses this context gets the same default preferences file, so all
        // consumers share one store.
        return PreferenceManager.getDefaultSharedPreferences(scope.get<ResyApplication>().applicationContext)
    }

}
