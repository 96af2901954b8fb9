/*
 * Stateless Rx mapping function that turns a reservations response into a dine-at-home
 * confirmation presentation by delegating to `convertPickups`.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.data.remote.model.reservations.convertPickups
import com.alnotec.android.dineathome.DineAtHomeConfirmPres

import io.reactivex.functions.Function

object PickupConverter : Function<ReservationsRaw, DineAtHomeConfirmPres> {
    override fun apply(t: ReservationsRaw) = convertPickups(t)
}
