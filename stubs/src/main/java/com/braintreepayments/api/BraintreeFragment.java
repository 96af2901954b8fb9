/*
 * Stand-in for the Braintree Android SDK 3 (com.braintreepayments.api) client fragment.
 * braintree 3.14.2 is served, but tokenising a card needs Braintree's gateway and a live client
 * token, and payments are not rebuilt. This plain stand-in turns the entered card into the nonce
 * "nonce-<last 4 digits>-<MM/YY>-<first 6 digits>", which the stub server's
 * POST /2/braintree/payment_method accepts.
 */
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    private final List<BraintreeListener> listeners = new ArrayList<>();

    private BraintreeFragment() {}

    /** The client token (authorization) is taken as given: nothing is checked against a gateway. */
    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization) {
        return new BraintreeFragment();
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        listeners.add(listener);
    }

    public <T extends BraintreeListener> void removeListener(T listener) {
        listeners.remove(listener);
    }

    /** Results reach the listeners on the main thread, after the caller returns, as the SDK's do. */
    void postNonce(final PaymentMethodNonce nonce) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BraintreeListener listener : listeners) {
                if (listener instanceof PaymentMethodNonceCreatedListener) {
                    ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce);
                }
            }
        });
    }

    void postError(final Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BraintreeListener listener : listeners) {
                if (listener instanceof BraintreeErrorListener) {
                    ((BraintreeErrorListener) listener).onError(error);
                }
            }
        });
    }
}
