/*
 * Contract for the auth-expiry and payment-method streams; onCode feeds responses in, and
 * onPaymentMethods has a query overload and a publishing one.
 */
package com.alnotec.android.accountcreation

import com.alnotec.android.models.PaymentMethodModel
import io.reactivex.Observable
import okhttp3.Response

interface UserManager {
    fun onAuthTokenExpired(): Observable<Boolean>
    fun onCode(resp: Response)
    fun onPaymentMethods(): Observable<List<PaymentMethodModel>>
    fun onPaymentMethods(paymentMethods: List<PaymentMethodModel>)
}
