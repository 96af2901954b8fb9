/*
 * Builds the contact list in three passes over the contacts provider: names first, then email rows
 * and phone rows joined to them by contact id. The map filled by the first pass fixes both which
 * contacts appear and their order, since later rows only attach to contacts already in it.
 */
package com.alnotec.android.contactsselection;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the address book: every contact with a display name, in name order, each with its emails
 * and phone numbers and their type labels. The caller checks READ_CONTACTS first.
 */
public class ContactsFetcher {
    private final Context mContext;

    public ContactsFetcher(Context context) {
        mContext = context;
    }

    public ArrayList<Contact> fetchAll() {
        // Keyed by contact id; insertion order keeps the name sort of the first query.
        LinkedHashMap<String, Contact> contacts = new LinkedHashMap<>();
        ContentResolver resolver = mContext.getContentResolver();
        Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // A null cursor just skips that pass; with no cursor at all the result is an empty list.
        if (c != null) {
            while (c.moveToNext()) {
                String id = c.getString(0);
                contacts.put(id, new Contact(id, c.getString(1)));
            }
            c.close();
        }

        c = resolver.query(Email.CONTENT_URI, new String[]{Email.CONTACT_ID, Email.ADDRESS, Email.TYPE, Email.LABEL},
                null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Rows of contacts absent from the map, such as ones without a display name, and
                // rows with no address are dropped.
                Contact contact = contacts.get(c.getString(0));
                if (contact != null && c.getString(1) != null) {
                    // getTypeLabel gives the localized name of the type code, or the stored custom
                    // label when the type is custom.
                    contact.addEmail(c.getString(1), Email.getTypeLabel(mContext.getResources(), c.getInt(2), c.getString(3)).toString());
                }
            }
            c.close();
        }

        c = resolver.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL},
                null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Phones follow the same rule as emails: unknown contact ids and null numbers are
                // skipped.
                Contact contact = contacts.get(c.getString(0));
                if (contact != null && c.getString(1) != null) {
                    contact.addNumber(c.getString(1), Phone.getTypeLabel(mContext.getResources(), c.getInt(2), c.getString(3)).toString());
                }
            }
            c.close();
        }
        return new ArrayList<>(contacts.values());
    }
}
