/*
 * Supplies Koin with a constructor for AnnouncementBottomSheetDialogViewModel that resolves
 * ResyService from the current scope and passes it in.
 */
package com.alnotec.android

import com.alnotec.android.announcements.AnnouncementBottomSheetDialogViewModel
import com.alnotec.android.data.remote.ResyService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AnnouncementBottomSheetDialogViewModelFactory: Function2<Scope, DefinitionParameters, AnnouncementBottomSheetDialogViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AnnouncementBottomSheetDialogViewModel {
        // Nothing is read from the parameters, so the service always comes from the scope.
        return AnnouncementBottomSheetDialogViewModel(scope.get(ResyService::class),
        )
    }
}
