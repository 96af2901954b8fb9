/*
 * Maps payment methods from two source shapes, the raw record and PaymentMethodModel, into the
 * local PaymentMethod type. Each list function walks its input in order and passes every element
 * to the matching single-item overload. The output therefore keeps the input's order and length.
 */
package com.alnotec.android.data.remote.model.user

import com.alnotec.android.data.local.payment.PaymentMethod
import com.alnotec.android.models.PaymentMethodModel

/**
 * A null input yields an empty list rather than null.
 */
fun convertPaymentMethods(paymentMethodsRaw: List<PaymentMethodRaw>?): List<PaymentMethod> {
    val paymentMethods = mutableListOf<PaymentMethod>()

    paymentMethodsRaw?.forEach {
        paymentMethods.add(convertPaymentMethod(it))
    }

    return paymentMethods
}

/**
 * Fields are copied positionally, so their order must match PaymentMethod's constructor.
 */
fun convertPaymentMethod(paymentMethodRaw: PaymentMethodRaw): PaymentMethod {
    return PaymentMethod(
        paymentMethodRaw.id,
        paymentMethodRaw.display,
        paymentMethodRaw.is_default,
        paymentMethodRaw.provider_id,
        paymentMethodRaw.provider_name
    )
}

fun convertPaymentMethods(sourcePaymentMethods: Array<PaymentMethodModel>?): List<PaymentMethod> {
    val paymentMethods = mutableListOf<PaymentMethod>()

    sourcePaymentMethods?.forEach {
        paymentMethods.add(convertPaymentMethod(it))
    }

    return paymentMethods
}

/**
 * A null display or provider name is replaced with an empty string, and the other fields pass
 * straight through.
 */
fun convertPaymentMethod(paymentMethodModel: PaymentMethodModel): PaymentMethod {
    return PaymentMethod(
        paymentMethodModel.id,
        paymentMethodModel.display ?: "",
        paymentMethodModel.isDefault,
        paymentMethodModel.providerID,
        paymentMethodModel.providerName ?: ""
    )
}
