/*
 * Obtains a UserViewModel through Koin's getViewModel. The owner supplier picks which
 * ViewModelStore keeps it, so its lifetime follows that owner.
 */
package com.alnotec.android.ui.user

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the UserViewModel through the given owner. */
internal class UserFragmentSharedUserViewModel(
        private val sharedViewModel: Fragment,
        private val qualifier: Qualifier?,
        private val state: (() -> Bundle)?,
        private val owner: () -> ViewModelOwner,
        private val parameters: ParametersDefinition?
) : kotlin.Function0<UserViewModel?> {
    /**
     * If the owner's store already holds a UserViewModel, that instance is returned. Otherwise
     * Koin creates one using qualifier, parameters and the saved-state bundle from state.
     */
    override operator fun invoke(): UserViewModel = sharedViewModel.getViewModel<UserViewModel>(qualifier, state, owner,
            UserViewModel::class, parameters)
}
