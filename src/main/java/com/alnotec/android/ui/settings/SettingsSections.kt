/*
 * Holds the fixed list of settings entries that the adapter shows, in display order.
 */
package com.alnotec.android.ui.settings

import com.alnotec.android.R
import com.alnotec.android.ui.navigation.NavigationDestination

/**
 * The sections listed on the settings screen.
 */
object SettingsSections {
    /**
     * The adapter reads this list by index, so its order and size define the rows.
     */
    val SECTIONS: MutableList<Section> = ArrayList()

    /**
     * Runs once, on first access to the object. Insertion order is row order: position 0 is
     * Account, followed by Payment, Communications and Help.
     */
    init {
        addItem(
            Section(
                R.string.settings_account_label,
                R.string.settings_account_info,
                NavigationDestination.ACCOUNT
            )
        )
        addItem(
            Section(
                R.string.settings_payment_label,
                R.string.settings_payment_info, NavigationDestination.PAYMENT
            )
        )
        addItem(
            Section(
                R.string.settings_communications_label,
                R.string.settings_communications_info, NavigationDestination.COMMUNICATIONS
            )
        )
        addItem(
            Section(
                R.string.settings_help_label,
                R.string.settings_help_info,
                NavigationDestination.HELP
            )
        )
    }

    private fun addItem(item: Section) {
        SECTIONS.add(item)
    }

    /**
     * A settings entry: label and info text resources plus its navigation destination.
     */
    data class Section(val labelRes: Int, val infoRes: Int, val navigation: NavigationDestination)
}
