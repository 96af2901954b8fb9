/*
 * Obtains a CancellationViewModel through Koin's getViewModel. The owner supplier decides whose
 * ViewModelStore holds the instance, and the qualifier, state and parameters are passed along
 * unchanged.
 */
package com.alnotec.android.ui.user

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alnotec.android.ui.cancellation.CancellationViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the CancellationViewModel through the given owner. */
internal class UserFragmentSharedCancellationViewModel(
        private val sharedViewModel: Fragment,
        private val qualifier: Qualifier?,
        private val state: (() -> Bundle)?,
        private val owner: () -> ViewModelOwner,
        private val parameters: ParametersDefinition?
) : kotlin.Function0<CancellationViewModel?> {
    /**
     * When owner yields the host activity, every fragment of that activity that resolves through
     * it gets the same stored instance. An instance is created only when that store does not
     * already hold one.
     */
    override operator fun invoke(): CancellationViewModel = sharedViewModel.getViewModel<CancellationViewModel>(qualifier,
            state, owner, CancellationViewModel::class, parameters)
}
