/*
 * Receives a DineAtHomeConfirmPres and shows the dine-at-home add-ons confirmation screen for it
 * in the user fragment's fragmentContainer.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.R
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.dineathome.DineAtHomeAddonsConfirmationFragment
import com.alnotec.android.dineathome.DineAtHomeConfirmPres
import io.reactivex.functions.Consumer

internal class UserFragmentAddonsConsumer(
        private val listener: BottomSheetHeaderListener
) : Consumer<DineAtHomeConfirmPres> {
    override fun accept(v: DineAtHomeConfirmPres) {
                // requireActivity throws IllegalStateException if the user fragment is not
                // attached, so this must run while the fragment is attached to an activity.
                listener.userFragment.showFragmentExtension(R.id.fragmentContainer, DineAtHomeAddonsConfirmationFragment.newInstance(listener.userFragment.requireActivity(),
                    v))
    }
}
