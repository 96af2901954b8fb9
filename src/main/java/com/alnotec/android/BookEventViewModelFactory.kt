/*
 * Creates a BookEventViewModel for Koin from three scope lookups, each typed by the matching
 * constructor parameter.
 */
package com.alnotec.android

import com.alnotec.android.events.BookEventViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookEventViewModelFactory
    : Function2<Scope, DefinitionParameters, BookEventViewModel> {
    override fun invoke(scope: Scope,
                        params: DefinitionParameters): BookEventViewModel {
        // The lookup fails if the scope has no definition for any required type.
        return BookEventViewModel(scope.get(), scope.get(), scope.get())
    }
}
