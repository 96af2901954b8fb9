/*
 * Address-book entry with a name, any number of typed emails and phone numbers, and flags that
 * callers set. The summary text, filter matching and array getters all read the same two lists,
 * which the constructor creates empty so none of them needs a null check. matchesFilter expects a
 * filter that is already lowercased, as ContactsAdapter supplies it.
 */
package com.alnotec.android.contactsselection;

import java.util.ArrayList;

public class Contact {
    public String id;
    public String name;
    public ArrayList<ContactEmail> emails;
    public ArrayList<ContactPhone> numbers;
    public boolean isResyUser = false;
    public boolean isGeneratedContact = false;
    public boolean isValid = false;
    public String userID;

    public Contact(String id, String name) {
        this.id = id;
        this.name = name;

        emails = new ArrayList<>();
        numbers = new ArrayList<>();
    }

    @Override
    public String toString() {
        String s = name;
        if (numbers.size() > 0) {
            ContactPhone cp = numbers.get(0);
            s += (" (" + cp.number + " - " + cp.type + ")");
        }

        if (emails.size() > 0) {
            ContactEmail ce = emails.get(0);
            s += (" [" + ce.address + " - " + ce.type + "]");
        }

        return s;
    }

    public boolean hasEmail() {
        return emails.size() > 0;
    }

    public boolean hasNumber() {
        return numbers.size() > 0;
    }

    public void addEmail(String address, String type) {
        emails.add(new ContactEmail(address, type));
    }

    public void addNumber(String number, String type) {
        numbers.add(new ContactPhone(number, type));
    }

    public boolean matchesFilter(String filter) {
        // Only the name is lowercased and stripped of punctuation, so "obrien" matches "O'Brien",
        // while emails and numbers are compared raw and case-sensitively. An empty filter matches
        // any contact that has a name, email or number.
        return (name != null && name.toLowerCase().replaceAll("\\p{P}", "").contains(filter)) ||
               matchAnyEmail(filter) ||
               matchAnyPhone(filter);
    }

    public String[] getEmails() {
        String[] result = new String[emails.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = emails.get(i).address;
        }

        return result;
    }

    public String[] getNumbers() {
        String[] result = new String[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i).number;
        }

        return result;
    }

    private boolean matchAnyEmail(String filter) {
        // Scans every entry without stopping early and returns true if any address contains the
        // filter.
        boolean result = false;
        for (int i = 0, size = emails.size(); i < size; i++) {
            if (emails.get(i).address.contains(filter)) {
                result = true;
            }
        }

        return result;
    }

    private boolean matchAnyPhone(String filter) {
        boolean result = false;
        for (int i = 0, size = numbers.size(); i < size; i++) {
            if (numbers.get(i).number.contains(filter)) {
                result = true;
            }
        }

        return result;
    }
}
