package com.alnotec.android.contactsselection;

/**
 * One phone number of a Contact, with its type label (for example "mobile" or "home").
 */
public class ContactPhone {
    public String number;
    public String type;

    public ContactPhone(String number, String type) {
        this.number = number;
        this.type = type;
    }
}
