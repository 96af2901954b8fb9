/*
 * Defines the base type for reservation-list rows, each carrying an integer kind fixed when the
 * row is built.
 */
package com.alnotec.android.ui.user

/**
 * itemType cannot change after construction; subclasses are expected to pass one of the TYPE
 * constants.
 */
abstract class ReservationListItem(val itemType: Int) {

    class TYPE {
        companion object {
            /**
             * The twelve constants run from 0 to 11 with no gaps or repeats.
             */
            const val RESERVATION_HEADER = 0
            const val RESERVATIONS_UPCOMING_HEADER = 1
            const val RESERVATIONS_EMPTY = 2
            const val RESERVATION = 3
            const val RESERVATIONS_PAST_HEADER = 4
            const val RESERVATION_PAST = 5
            const val RESERVATION_PAST_EMPTY = 6
            const val NOTIFICATION_HEADER = 7
            const val NOTIFICATIONS_EMPTY = 8
            const val NOTIFICATION = 9
            const val FAVORITE_VENUES_HEADER = 10
            const val FAVORITE_VENUES = 11
        }
    }
}
