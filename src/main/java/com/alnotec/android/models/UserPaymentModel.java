/*
 * Gson-mapped holder for a user's payment methods, read from "payment_methods".
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPaymentModel {
	@SerializedName( "payment_methods" ) public List<PaymentMethodModel> paymentMethods;
}
