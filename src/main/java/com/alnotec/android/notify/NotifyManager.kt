/*
 * Declares operations to register and delete notifies and to check or report available tables,
 * with Flowable streams for table availability and for added or removed notifications.
 */
package com.alnotec.android.notify

import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.models.find.Notify
import io.reactivex.Flowable
import io.reactivex.Single

interface NotifyManager {

    fun notify(notifies: Notifies, data: NotifyBottomSheetData): Single<Boolean>

    fun deleteNotify(notify: Notify): Single<Boolean>

    fun tablesAvailable(slot: SlotsToAvailableSlots)

    fun checkAvailableTables(notifies: Notifies, data: NotifyBottomSheetData): Single<SlotsToAvailableSlots>

    fun onTablesAvailable(): Flowable<SlotsToAvailableSlots>

    fun onAdded(): Flowable<Notification>

    fun onRemoved(): Flowable<Notification>
}
