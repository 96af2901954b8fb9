/*
 * Shows the dine-at-home add-ons confirmation screen in the user fragment's fragmentContainer for
 * each DineAtHomeConfirmPres it receives.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.R
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.dineathome.DineAtHomeAddonsConfirmationFragment
import com.alnotec.android.dineathome.DineAtHomeConfirmPres
import io.reactivex.functions.Consumer

internal class UserFragmentPresConsumer(
        private val inlinedSlot: ReservationSlot,
        private val listener: BottomSheetHeaderListener
) : Consumer<DineAtHomeConfirmPres> {
    override fun accept(pres: DineAtHomeConfirmPres) {
                // requireActivity throws IllegalStateException when the user fragment is detached,
                // so the value must arrive while the fragment is attached. The activity is passed
                // to newInstance together with the received pres.
                listener.userFragment.showFragmentExtension(R.id.fragmentContainer, DineAtHomeAddonsConfirmationFragment.newInstance(listener.userFragment.requireActivity(),
                    pres))
    }
}
