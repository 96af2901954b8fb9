/*
 * Builds a ViewModelOwner from the fragment's host activity, so view models resolved with it are
 * kept in the activity's store rather than the fragment's.
 */
package com.alnotec.android.ui.user

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

internal class UserFragmentSharedOwner1(
        private val sharedViewModel: Fragment
) : kotlin.Function0<ViewModelOwner> {
    /**
     * requireActivity throws if the fragment is detached. Each cast throws ClassCastException
     * unless the activity implements both ViewModelStoreOwner and SavedStateRegistryOwner.
     */
    override operator fun invoke(): ViewModelOwner = ViewModelOwner.from(sharedViewModel.requireActivity() as ViewModelStoreOwner
   , sharedViewModel.requireActivity() as SavedStateRegistryOwner
)
}
