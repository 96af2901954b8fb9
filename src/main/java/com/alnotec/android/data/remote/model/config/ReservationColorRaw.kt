/*
 * Pairs background and font strings; as a plain class, two instances compare by reference.
 */
package com.alnotec.android.data.remote.model.config

class ReservationColorRaw(
    val background: String,
    val font: String,
)
