/*
 * Payload for an add-to-cart event that holds product details and quantity. The constructor wraps
 * the three location strings in a nested location object.
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalAddToCartProperties {
    public String productId;
    public String variant;
    public String productImageUrl;
    public String brand;
    public String category;
    public String productName;
    public int quantity;
    public SimonSignalLocationProperties properties;

    public SimonSignalAddToCartProperties(String productId, String variant, String productImageUrl, String brand, String category, String productName, int quantity, String neighborhood, String locality, String address) {
        this.productId = productId;
        this.variant = variant;
        this.productImageUrl = productImageUrl;
        this.brand = brand;
        this.category = category;
        this.productName = productName;
        this.quantity = quantity;
        // Location sits one level down under a field named properties, not beside the product
        // fields, so readers must look in the nested object.
        properties = new SimonSignalLocationProperties(neighborhood, locality, address);
    }
}
