/*
 * Two reservation kinds, declared with lowercase, underscored constant names.
 */
package com.alnotec.android.venue

enum class ReservationType {
    reservations,
    dine_at_home
}
