/*
 * Payload for a completed transaction, with id and revenue kept as strings and a cart built from
 * one product's fields.
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalCompleteTransactionProperties {
    public String transactionId;
    public String revenue;

    public CartItem[] cartItems;

    public SimonSignalCompleteTransactionProperties(String transactionId, String revenue, String productId, String variant, int quantity, String category, String productName) {
        this.transactionId = transactionId;
        this.revenue = revenue;

        // The constructor always produces a one-element array, so more items need cartItems
        // replaced afterwards.
        cartItems = new CartItem[] {
            new CartItem(productId, variant, quantity, category, productName)
        };
    }
}
