/*
 * Lists four relative day buckets: today, tomorrow, weekend and future.
 */
package com.alnotec.android.notify

enum class DayOfWeek {
    TODAY,
    TOMORROW,
    WEEKEND,
    FUTURE
}
