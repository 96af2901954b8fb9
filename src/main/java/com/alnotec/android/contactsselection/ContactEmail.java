package com.alnotec.android.contactsselection;

/**
 * One email address of a Contact, with its type label (for example "home" or "work").
 */
public class ContactEmail {
    public String address;
    public String type;

    public ContactEmail(String address, String type) {
        this.address = address;
        this.type = type;
    }
}
