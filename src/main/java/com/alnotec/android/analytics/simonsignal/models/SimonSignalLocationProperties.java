/*
 * Groups neighborhood, locality and address strings so the add-to-cart and product-view payloads
 * can nest one shared location shape.
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalLocationProperties {
    public String neighborhood;
    public String locality;
    public String address;

    public SimonSignalLocationProperties(String neighborhood, String locality, String address) {
        this.neighborhood = neighborhood;
        this.locality = locality;
        this.address = address;
    }
}
