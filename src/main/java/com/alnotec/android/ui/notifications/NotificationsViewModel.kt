/*
 * Exposes repository data to the notifications screen as LiveData. Notification lists are
 * forwarded from the repository's source for each request, and a message is read from the
 * repository each time the property is accessed.
 */
package com.alnotec.android.ui.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.notify.NotifyManager
import com.alnotec.android.ui.resysnackbar.SnackBarMessage

class NotificationsViewModel(val repository: ResyRepository, val notifyManager: NotifyManager) : ViewModel() {

    fun getNotificationsForVenueAndPartySize(venueId: Int, partySize: Int): LiveData<List<Notification>> {
        val result = MediatorLiveData<List<Notification>>()
        result.addSource(repository.getNotifications(venueId, partySize)) {
            // Only the data part of each repository result is forwarded; postValue delivers it on
            // the main thread later.
            result.postValue(it.data)
        }
        return result
    }

    val message: LiveData<SnackBarMessage>
        get() {
            val result = MediatorLiveData<SnackBarMessage>()
            // A null message leaves the returned LiveData without a value, so its observers are
            // not called.
            repository.getMessage()?.let { result.postValue(it) }
            return result
        }
}
