/*
 * Top-level analytics message holding an event name, a client id and a message type from the
 * constants below, plus optional context, traits and an untyped properties payload. Callers attach
 * one of the event-specific property objects as properties.
 */
package com.alnotec.android.analytics.simonsignal.models;

import java.util.Date;

public class SimonSignal {
    public static final String
            TYPE_IDENTIFY = "identify",
            TYPE_TRACK = "track";

    public static final String
            EVENT_PAGE_VIEW = "page_view",
            EVENT_REGISTRATION = "registration",
            EVENT_COMPLETE_TRANSACTION = "complete_transaction",
            EVENT_ADD_TO_CART = "add_to_cart",
            EVENT_PRODUCT_VIEW = "product_view";


    public SimonSignalContext context;
    public String partnerId = "YOUR_PARTNER_ID";
    public String partnerSecret = "YOUR_PARTNER_SECRET";
    public String clientId;
    public String sentAt;
    public String type;
    public Object properties;
    public String event;
    public SimonSignalTraits traits;

    public SimonSignal(String event, String clientId, String type) {
        // Milliseconds since the Unix epoch as a decimal string, taken when the object is built
        // rather than when it is sent.
        this.sentAt = String.valueOf(new Date().getTime());

        this.clientId = clientId;
        this.event = event;
        this.type = type;
    }
}
