/*
 * Builds a ViewModelOwner backed by the fragment's host activity, so view models resolved with it
 * are shared at activity level.
 */
package com.alnotec.android.ui.user

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

internal class UserFragmentSharedOwner3(
        private val sharedViewModel: Fragment
) : kotlin.Function0<ViewModelOwner> {
    /**
     * Both owner roles come from the same activity. This needs an attached fragment and an
     * activity that implements both interfaces, or requireActivity or a cast throws.
     */
    override operator fun invoke(): ViewModelOwner = ViewModelOwner.from(sharedViewModel.requireActivity() as ViewModelStoreOwner
   , sharedViewModel.requireActivity() as SavedStateRegistryOwner
)
}
