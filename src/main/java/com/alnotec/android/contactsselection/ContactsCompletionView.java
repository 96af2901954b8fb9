/*
 * Token input field that renders each chosen contact as a chip showing its name and turns free
 * text into a contact. In defaultObject, text matching the platform email pattern becomes an email
 * address. Any other text is treated as a phone number and formatted for the region of the
 * configured country code, which defaults to 1. Every contact built this way is flagged as
 * generated.
 */
package com.alnotec.android.contactsselection;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.models.ConfigModel;
import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView<Contact> {
    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Contact contact) {
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only for layout parameters, and attachToRoot false leaves the chip
        // unattached.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        ((TextView)view.findViewById(R.id.name)).setText(contact.name);

        return view;
    }

    @Override
    protected Contact defaultObject(String completionText) {
        String text;

        boolean isEmailAddress = Patterns.EMAIL_ADDRESS.matcher(completionText).matches();
        // Starts with no id, and the name is filled below from the typed or formatted text.
        Contact c = new Contact(null, null);
        if (isEmailAddress) {
            text = completionText;
            c.name = text;
            c.addEmail(text, null);
        } else {
            try {
                ConfigModel.ConfigCountryModel countryCode = ResyApplication.getInstance().getCountryCode();
                // Falls back to calling code "1" when no country is configured, and the code must
                // be a decimal string for Integer.valueOf.
                String code = countryCode == null ? "1" : countryCode.code;
                // Maps a calling code to a region, for example 1 to "US" and 44 to "GB".
                String regionCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.valueOf(code));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The platform formatter returns null for input it cannot format, in which case
                    // the typed text is shown as is.
                    text = PhoneNumberUtils.formatNumber(completionText, regionCode);
                    if (text == null) {
                        text = completionText;
                    }
                } else {
                    // Throws NumberParseException for text that is not a number, and the catch
                    // below then keeps the raw text.
                    Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(completionText, regionCode);
                    // INTERNATIONAL output looks like "+44 20 0000 0000", and the replace below
                    // removes "+44 " to leave "20 0000 0000".
                    text = PhoneNumberUtil.getInstance().format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

                    // strip the international country-code prefix
                    text = text.replace("+" + (code == null ? "+1" : code) + " ", "");
                }
            } catch (NumberParseException e) {
                Log.w("TokenAutoComplete", "Couldn't parse phone number.");
                text = completionText;
            }

            // The chip shows the formatted text, but the stored number stays exactly as typed, so
            // later filtering sees the raw input.
            c.name = text;
            c.addNumber(completionText, null);
        }

        // Set on every contact built here, whichever branch ran.
        c.isGeneratedContact = true;
        return c;
    }
}
