/*
 * Plain data holder for one cart line: product id, variant, quantity, category and name come from
 * the constructor, and brand stays null unless assigned later.
 */
package com.alnotec.android.analytics.simonsignal.models;

class CartItem {
    public String productId;
    public String variant;
    public int quantity;
    public String category;
    public String productName;
    public String brand;

    public CartItem(String productId, String variant, int quantity, String category, String productName) {
        this.productId = productId;
        this.variant = variant;
        this.quantity = quantity;
        this.category = category;
        this.productName = productName;
    }
}
