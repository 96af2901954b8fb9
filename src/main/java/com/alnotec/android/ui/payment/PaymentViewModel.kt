/*
 * Turns the refetched user into a sectioned list of cards and venue credits. Each card change goes
 * through post, which waits for the network result and emits one snackbar event.
 */
package com.alnotec.android.ui.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alnotec.android.R
import com.alnotec.android.data.Event
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.remote.ResyNetworkResult
import com.alnotec.android.ui.resysnackbar.SnackBarConstants
import com.alnotec.android.ui.resysnackbar.SnackBarMessage

/**
 * Cards and venue credits of the signed-in user, with set-default and delete.
 */
class PaymentViewModel(private val repository: ResyRepository) : ViewModel() {

    /** Each result of a card change, observed by the screen; every event refreshes the list. */
    val events = MediatorLiveData<Event<SnackBarMessage>>()

    /** Each read refetches the user, so the list follows the last card change. */
    val paymentMethods: LiveData<List<PaymentListItem>>
        get() = Transformations.map(repository.getUser(true)) { resource -> resource?.data?.let { toItems(it) } }

    /**
     * Each read builds a fresh LiveData holding the repository's message at that moment, if there
     * is one; it is not updated afterwards.
     */
    val message: LiveData<SnackBarMessage>
        get() {
            val result = MediatorLiveData<SnackBarMessage>()
            repository.getMessage()?.let { result.postValue(it) }
            return result
        }

    fun setDefaultPaymentMethod(cardId: Int, display: String) {
        post(repository.postPaymentMethod(cardId), SnackBarMessage(R.string.payment_default_message, R.color.snack_bar_white, listOf(display)))
    }

    fun deletePaymentMethod(cardId: Int) {
        post(repository.deletePaymentMethod(cardId), SnackBarMessage(R.string.payment_removed_message, R.color.snack_bar_white))
    }

    private fun post(source: LiveData<ResyNetworkResult>, success: SnackBarMessage) {
        events.addSource(source) { result ->
            events.removeSource(source)
            // Success shows the given message, otherwise the server's message, otherwise the
            // generic error.
            events.value = Event(when {
                result.isSuccessful -> success
                result.message != null -> SnackBarMessage(result.message!!)
                else -> SnackBarMessage(SnackBarConstants.GENERIC_ERROR)
            })
        }
    }

    private fun toItems(user: User): List<PaymentListItem> {
        // Order is card header, then cards or an empty row, then credit header, then credits or an
        // empty row; no cards and two credits gives five items.
        val items = mutableListOf<PaymentListItem>(PaymentMethodHeaderItem())
        if (user.paymentMethods.isEmpty()) items.add(PaymentEmptyItem()) else user.paymentMethods.forEach { items.add(PaymentMethodItem(it)) }
        items.add(VenueCreditHeaderItem())
        // Null credits count as none.
        val credits = user.credits.orEmpty()
        if (credits.isEmpty()) items.add(VenueCreditEmptyItem()) else credits.forEach { items.add(VenueCreditItem(it)) }
        return items
    }
}
