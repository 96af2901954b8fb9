/*
 * Adapts convertPickups to an RxJava Function, so a ReservationsRaw value in a stream can be
 * mapped into a DineAtHomeConfirmPres.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.data.remote.model.reservations.convertPickups
import com.alnotec.android.dineathome.DineAtHomeConfirmPres

internal object UserFragmentConvertPickups : io.reactivex.functions.Function<ReservationsRaw,DineAtHomeConfirmPres> {
    override fun apply(raw: ReservationsRaw): DineAtHomeConfirmPres = convertPickups(raw)
}
