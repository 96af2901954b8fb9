/*
 * Defines four fixed navigation destination values with no data or behavior.
 */
package com.alnotec.android.ui.navigation

enum class NavigationDestination {
    ACCOUNT, PAYMENT, COMMUNICATIONS, HELP
}
