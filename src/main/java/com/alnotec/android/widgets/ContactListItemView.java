/*
 * Shows one contact as a list row, with a name line, a checkbox image and an indicator view, all
 * inflated from a layout into this RelativeLayout. Callers bind a contact with setContact, then
 * drive the checkbox through setIsChecked and keep a row position for their own use.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.contactsselection.Contact;

public class ContactListItemView extends RelativeLayout {

    public static final String TAG = ContactListItemView.class.getSimpleName();

    private boolean mIsChecked = false;
    private int mPosition;
    private Contact mContact;

    private ImageView mCheckbox;
    private TextView mName;
    private View mResyIndicator;

    public ContactListItemView(Context context) {
        super(context);
        init(context);
    }

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating into this view attaches the layout as children, so the findViewById lookups below
     * must follow it.
     */
    private void init(Context context) {
        inflate(context, R.layout.adapter_contact_item, this);

        mCheckbox = findViewById(R.id.contact_checkbox);
        mName = findViewById(R.id.contact_name);
        mResyIndicator = findViewById(R.id.contact_resy_indicator);
    }

    /**
     * Picks the display text in order: the name, then the first email address, then the first
     * number. For example, an empty name, no emails and numbers ["555"] show "555". If all are
     * empty, the text is null or empty. The contact and its emails and numbers lists must be
     * non-null.
     */
    public void setContact(Contact contact) {
        mContact = contact;
        String display = mContact.name;
        if (display == null || display.equals("")) {
            if (mContact.emails.size() > 0 && mContact.emails.get(0) != null) {
                display = mContact.emails.get(0).address;
            }
        }
        if (display == null || display.equals("")) {
            if (mContact.numbers.size() > 0 && mContact.numbers.get(0) != null) {
                display = contact.numbers.get(0).number;
            }
        }
        setName(display);
        setIsResyUser(mContact.isResyUser);
    }

    public Contact getContact() {
        return mContact;
    }

    public void setName(String name) {
        mName.setText(name);
    }

    /**
     * Compares only ids with equals, so setContact must have been called first. Otherwise mContact
     * is null and this throws a NullPointerException.
     */
    public boolean matchesContact(Contact contact) {
        return mContact.id.equals(contact.id);
    }

    public String getName() {
        return mName.getText().toString();
    }

    public void setIsChecked(boolean checked) {
        mIsChecked = checked;
        updateView();
    }

    public void setSlotsRemaining(int slotsRemaining) {
        updateView();
    }

    public void setIsResyUser(boolean isResyUser) {
        // GONE rather than INVISIBLE, so a hidden indicator takes no space in the row.
        int visibility = isResyUser ? View.VISIBLE : View.GONE;
        mResyIndicator.setVisibility(visibility);
    }

    /**
     * Stored only for callers; nothing in this view reads it.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Swaps the checkbox background drawable to match mIsChecked.
     */
    private void updateView() {
        if (mIsChecked) {
            mCheckbox.setBackgroundResource(R.drawable.resy_checkbox_checked);
        } else {
            mCheckbox.setBackgroundResource(R.drawable.resy_checkbox_unchecked);
        }
    }
}
