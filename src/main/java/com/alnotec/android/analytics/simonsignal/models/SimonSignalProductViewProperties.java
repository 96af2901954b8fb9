/*
 * Payload for a product-view event that holds product id, image URL and brand. Neighborhood,
 * locality and address are moved into a nested location object.
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalProductViewProperties {
    public String productId;
    public String productImageUrl;
    public String brand;
    public SimonSignalLocationProperties properties;

    public SimonSignalProductViewProperties(String productId, String productImageUrl, String brand, String neighborhood, String locality, String address) {
        this.productId = productId;
        this.productImageUrl = productImageUrl;
        this.brand = brand;
        // Uses the same nesting as the add-to-cart payload, so both events carry one location
        // shape.
        properties = new SimonSignalLocationProperties(neighborhood, locality, address);
    }

}
