/*
 * List adapter that shows contacts as ContactListItemView rows, filters them by text and remembers
 * which ones are checked. Filtering rebuilds the visible list from a private copy of the starting
 * contacts. Checked state is a HashSet of Contact objects compared by identity, since Contact
 * keeps Object's equals, so a selection survives filtering even as positions shift.
 */
package com.alnotec.android.contactsselection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alnotec.android.widgets.ContactListItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactsAdapter extends ArrayAdapter<Contact> {
    public static final String TAG = "ContactsAdapter";

    private List<Contact> original;
    private Set<Contact> mChecked;
    private String mFilterString;
    private int mEmptySlots;

    ContactsAdapter(Context context, ArrayList<Contact> contacts) {
        super(context, 0, contacts);
        // The superclass edits the passed list itself and filterByString clears it, so this copy
        // is the only full set left to filter from.
        original = new ArrayList<>(contacts);
        mChecked = new HashSet<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact c = getItem(position);
        // Recycled rows are reused as they are, and every row this adapter creates is a
        // ContactListItemView, so the cast holds.
        ContactListItemView contactView = (ContactListItemView) convertView;
        if (contactView == null) {
            contactView = new ContactListItemView(getContext());
        }

        contactView.setIsChecked(mChecked.contains(c));
        contactView.setSlotsRemaining(mEmptySlots);
        contactView.setPosition(position);
        contactView.setContact(c);

        return contactView;
    }

    void filterByString(String filter) {
        // Lowercased here because Contact.matchesFilter lowercases only the name side, and a null
        // filter throws.
        mFilterString = filter.toLowerCase();

        ArrayList<Contact> temp = new ArrayList<>();
        for (Contact c : original) {
            if (c.matchesFilter(mFilterString)) {
                temp.add(c);
            }
        }

        clear();
        addAll(temp);
        notifyDataSetChanged();
    }

    String getFilterString() {
        return mFilterString;
    }

    void deselectItem(Contact c) {
        mChecked.remove(c);
        notifyDataSetChanged();
    }

    void setEmptySlots(int emptySlots) {
        mEmptySlots = emptySlots;
        notifyDataSetChanged();
    }

    /**
     * index is a position in the currently filtered list, not in the original one.
     */
    void setItemSelected(int index, boolean selected) {
        Contact c = getItem(index);
        if (selected) {
            mChecked.add(c);
        } else {
            mChecked.remove(c);
        }

        notifyDataSetChanged();
    }

    boolean isItemSelected(int index) {
        return mChecked.contains(getItem(index));
    }
}
