/*
 * Contract for a single no-argument callback that starts adding a card.
 */
package com.alnotec.android.events

interface AddCreditCard {
    fun onAddCreditCard()
}
