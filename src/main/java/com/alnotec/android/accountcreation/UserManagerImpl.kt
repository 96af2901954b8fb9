/*
 * Relays events through two PublishSubjects: onCode stores migrated tokens taken from response
 * headers and signals expiry on status 419, and payment-method lists pass straight through. The
 * subjects don't replay, so subscribers see only events emitted after they subscribe.
 */
package com.alnotec.android.accountcreation

import com.alnotec.android.ResyApplication
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.PaymentMethodModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.Response

class UserManagerImpl(val app: ResyApplication) : UserManager {
    val authSubj = PublishSubject.create<Boolean>()
    override fun onAuthTokenExpired(): Observable<Boolean> {
        return authSubj
    }

    override fun onCode(resp: Response) {
        resp.header("X-Resy-Migrated-Auth-Token")?.let {
            ResyStorageManager.saveUserToken(app, it)
        }
        resp.header("X-Resy-Migrated-Refresh-Token")?.let {
            ResyStorageManager.saveRefreshToken(app, it)
        }
        // Status 419 emits true and other codes emit nothing, so this class never emits false.
        if (resp.code == 419) {
            authSubj.onNext(true)
        }
    }

    val onPaymentMethod = PublishSubject.create<List<PaymentMethodModel>>()
    override fun onPaymentMethods(): Observable<List<PaymentMethodModel>> {
        return onPaymentMethod
    }

    override fun onPaymentMethods(paymentMethods: List<PaymentMethodModel>) {
        onPaymentMethod.onNext(paymentMethods)
    }

}
