/*
 * Shows the device's contacts in a dialog and lets the user pick up to mSelectionLimit of them,
 * either by tapping list rows or by typing a phone number or email into a comma-split token field,
 * and then posts invitations. Each pick is stored in two parallel lists, one for the contact and
 * one for the chosen phone or email, plus a running count; the row-tap handler, the bottom-sheet
 * dismiss handler and the token callbacks all update them together. A contact with several methods
 * opens a bottom sheet, and the pick is committed only when the sheet is dismissed. While seats
 * remain, the bottom bar shows Continue, which opens a plus-one picker that sends through the same
 * path; once full, it shows Invite. Sending normalizes phone numbers, posts JSON with mResyToken
 * (set beforehand via setResyToken), reports to the listener and closes the dialog.
 */
package com.alnotec.android.contactsselection;

import android.Manifest;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.fragments.PlusOneSelectionDialogFragment;
import com.alnotec.android.fragments.ResyBaseDialogFragment;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ConfigModel;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.net.ResyNetworkManager;
import com.alnotec.android.utils.NameUtil;
import com.alnotec.android.widgets.ContactListItemView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ContactsDialogFragment extends ResyBaseDialogFragment implements TokenCompleteTextView.TokenListener {

    public static final String TAG = ContactsDialogFragment.class.getSimpleName();
    private final static int MENU_TITLE_GROUP = 0;
    private final static int MENU_EMAIL_GROUP = 1;
    private final static int MENU_PHONE_GROUP = 2;
    /**
     * Maximum number of picks; defaults to one until setSelectionLimit is called. mSelectedCount
     * is compared against it before each add.
     */
    private int mSelectionLimit = 1;
    private int mSelectedCount = 0;
    private String mResyToken;
    private ArrayList<Contact> mContacts;
    /**
     * Parallel to mContactMethods: index i of both lists describes the same invitee, so every add
     * and remove must touch both at the same index.
     */
    private ArrayList<Contact> mSelectedContacts;
    private ArrayList<String> mContactMethods;
    private Menu mBottomSheetMenu;
    /**
     * These fields carry a pending pick while the bottom sheet is open: the sheet's item click
     * sets mContactSelected and mSelectedContactMethod, and the dismiss listener reads them,
     * commits if chosen, then resets them.
     */
    private Contact mSelectedContact;
    private String mSelectedContactMethod;
    private boolean mContactSelected;
    private View mViewHolder;
    private int mPositionHolder;
    /**
     * Shared libphonenumber instance used by formatNumber.
     */
    private PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    CoordinatorLayout mCoordinatorLayout;
    ListView mList;
    Button mInviteButton;
    Button mContinueButton;
    ContactsCompletionView mSearchView;
    ContactListItemView mCompletionView;
    View mBottomLockup;
    View mPermissionsLayout;
    private ContactsAdapter mAdapter;
    private OnContactsInvitedListener mContactsInvitedListener;
    /**
     * Row tap toggles a contact: a selected row is removed from both parallel lists and the token
     * field; an unselected row is added only while under the limit. Afterwards the typed filter
     * text is cleared and the bottom bar refreshed.
     */
    private AdapterView.OnItemClickListener mContactSelectedListener = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ContactListItemView item = (ContactListItemView) view;
            if (mAdapter.isItemSelected(position)) {
                mAdapter.setItemSelected(position, false);
                mSelectedCount--;
                // Index is looked up before the lists change so the contact and its method are
                // removed at the same position.
                int index = mSelectedContacts.indexOf(mContacts.get(position));
                mSearchView.removeObject(mContacts.get(position));
                if (index >= 0) {
                    mContactMethods.remove(index);
                    mSelectedContacts.remove(index);

                }
                mAdapter.setEmptySlots(getRemainingSeats());
            } else {
                if (mSelectedCount < mSelectionLimit) {
                    mSelectedContact = mContacts.get(position);

                    // More than one phone or email means the user must choose one, so the row is
                    // remembered and a bottom sheet built from the contact's methods is shown;
                    // selection happens in onDismiss.
                    if (getContactCount(mSelectedContact) > 1) {
                        mPositionHolder = position;
                        mViewHolder = view;
                        createMenu(mBottomSheetMenu, mSelectedContact);
                        BottomSheetDialog dialog = createDialog();
                        dialog.show();
                        // Dismissal fires whether an item was tapped or the sheet was cancelled;
                        // mContactSelected tells the two apart, so a cancel leaves the row
                        // unselected.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (mContactSelected) {
                                    mSelectedContacts.add(mSelectedContact);
                                    mContactMethods.add(mSelectedContactMethod);
                                    mSearchView.addObject(mSelectedContact);
                                    mAdapter.setItemSelected(mPositionHolder, true);
                                    mSelectedCount++;
                                    mAdapter.setEmptySlots(getRemainingSeats());
                                }
                                mPositionHolder = 0;
                                mViewHolder = null;
                                mSelectedContact = null;
                                mSelectedContactMethod = null;
                                mContactSelected = false;
                                if (mSelectedContacts.size() > 0) {
                                    showBottomButton();
                                } else {
                                    mBottomLockup.setVisibility(View.GONE);
                                }
                            }
                        });

                    } else {
                        // Exactly one method, or a contact marked as a user by
                        // mPostContactsListener, is added at once. A contact with no method that
                        // is not marked is not added.
                        if (getContactCount(mContacts.get(position)) == 1 || mSelectedContact.isResyUser) {
                            mAdapter.setItemSelected(position, true);
                            mSelectedContacts.add(mContacts.get(position));
                            mContactMethods.add(getSingleContactMethod(mContacts.get(position)));
                            mSearchView.addObject(mSelectedContact);
                            mSelectedCount++;
                            mAdapter.setEmptySlots(getRemainingSeats());
                        }
                    }
                }
            }

            // Selecting from a filtered list removes the typed filter text from the search field,
            // leaving only tokens, and resets the list to show every contact.
            hideCompletionView();
            if (mAdapter.getFilterString() != null) {
                String filter = mAdapter.getFilterString();
                int startIndex = mSearchView.getText().toString().indexOf(filter);
                mSearchView.getText().replace(startIndex, startIndex + filter.length(), "");
            }
            mAdapter.filterByString("");

            if (mSelectedContacts.size() > 0) {
                showBottomButton();
            } else {
                mBottomLockup.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Invite POST result: on success the raw response body goes to mContactsInvitedListener and
     * the dialog is dismissed.
     */
    private APICallListener mInviteListener = new APICallListener() {

        @Override
        public void onResponse(String string) {
            if (mContactsInvitedListener != null) {
                mContactsInvitedListener.onContactsInvited(string);
            }
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Prefers the HTTP response body over the error message as the alert text, so a
            // server-side explanation is shown when one came back.
            if (error != null) {
                String msg = error.getMessage();
                if (error.networkResponse != null)
                    msg = new String(error.networkResponse.data);
                if (msg != null) {
                    showAlert(msg);
                }
            }
        }
    };
    private TextWatcher mSearchViewListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Drops the ", " and "," separators so the rest is the user's free text; text made
            // only of commas and spaces hides the completion row and clears the filter.
            String enteredString = editable.toString().replace(", ", "").replace(",", "");
            String stringMinusSpace = enteredString.replace(" ", "");
            if ((stringMinusSpace == null || stringMinusSpace.isEmpty())) {
                hideCompletionView();
                mAdapter.filterByString("");
            } else {
                // Non-blank text both builds a typed-in candidate contact and filters the list by
                // that text.
                showCompletionView(enteredString);
                mAdapter.filterByString(enteredString);
            }
        }
    };
    /**
     * Parses a JSON array of user records; for each record with a userID, every contact whose
     * email, or failing that phone number, appears in the record is marked as a user with that ID.
     * Then the adapter is invalidated so rows redraw.
     */
    private APICallListener mPostContactsListener = new APICallListener() {
        @Override
        public void onResponse(String s) {
            Gson gson = new Gson();

            ContactInformationModel[] models = gson.fromJson(s, ContactInformationModel[].class);
            for (ContactInformationModel model : models) {
                if (model.userID == null) {
                    continue;
                }
                int contactLength = mContacts.size();
                for (int index = 0; index < contactLength; index++) {
                    Contact contact = mContacts.get(index);
                    String[] emails = contact.getEmails();
                    for (String email : emails) {

                        if (Arrays.asList(model.emailAddresses).contains(email)) {
                            contact.isResyUser = true;
                            contact.userID = model.userID;
                            break;
                        }
                    }
                    // A contact already matched by email, or by an earlier record, skips the phone
                    // check.
                    if (contact.isResyUser) {
                        continue;
                    }
                    String[] numbers = contact.getNumbers();
                    for (String number : numbers) {
                        if (Arrays.asList(model.mobileNumbers).contains(number)) {
                            contact.isResyUser = true;
                            contact.userID = model.userID;
                            break;
                        }
                    }
                }
            }
            mAdapter.notifyDataSetInvalidated();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            if (error != null) {
                String msg = error.getMessage();
                if (error.networkResponse != null)
                    msg = new String(error.networkResponse.data);
                if (msg != null) {
                    showAlert(msg);
                }
            }
        }
    };
    /**
     * The plus-one picker returns finished invites, which take the same send path as the Invite
     * button.
     */
    private PlusOneSelectionDialogFragment.OnPlusOnesSelectedListener mPlusOnesListener = new PlusOneSelectionDialogFragment.OnPlusOnesSelectedListener() {
        @Override
        public void onPlusOnesSelected(ContactInvite[] invites) {
            sendInvites(invites);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting an options menu makes onCreateOptionsMenu run, which supplies the Menu later
        // reused to build bottom sheets.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.contact_list_fragment, container, false);
        createViews(view);
        mSelectedContacts = new ArrayList<>();
        mContactMethods = new ArrayList<>();
        ContactsFetcher fetcher;
        // Without READ_CONTACTS the list starts empty and the permissions layout is shown instead
        // of fetching contacts.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            mContacts = new ArrayList<>();
            mPermissionsLayout.setVisibility(View.VISIBLE);
        } else {
            fetcher = new ContactsFetcher(getActivity());
            mContacts = fetcher.fetchAll();
            mPermissionsLayout.setVisibility(View.GONE);
        }

        mAdapter = new ContactsAdapter(getActivity(), mContacts);
        mList.setFastScrollEnabled(true);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(mContactSelectedListener);
        mBottomLockup.setVisibility(View.GONE);

        Contact[] contacts = mContacts.toArray(new Contact[0]);

        mSearchView.setTokenListener(this);
        mSearchView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        // A comma is the token separator, matching the commas stripped in afterTextChanged and the
        // comma appended in addCompletionContact.
        char[] splitChars = ",".toCharArray();
        mSearchView.setSplitChar(splitChars);
        // Sets the search hint when accessibility node info is built, and a spoken description
        // when the field gains accessibility focus.
        mSearchView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                mSearchView.setHint(R.string.contacts_search_hint);
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    mSearchView.setContentDescription(
                            getString(R.string.accessibility_contact_search_box));
                }
            }
        });

        mSearchView.addTextChangedListener(mSearchViewListener);
        return view;
    }

    /**
     * Binds views and wires the buttons: Invite sends the current picks directly, Continue opens
     * the plus-one picker, and tapping the completion row tries to turn the typed text into a
     * token.
     */
    private void createViews(View view) {
        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.contact_list_coordinator_layout);
        mList = (ListView) view.findViewById(R.id.contacts_list);
        mInviteButton = (Button) view.findViewById(R.id.contact_list_invite_button);
        mInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvites(createContactInvites());
            }
        });
        mContinueButton = (Button) view.findViewById(R.id.contact_list_continue_button);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlusOnes();
            }
        });
        mSearchView = (ContactsCompletionView) view.findViewById(R.id.contact_list_search_view);
        mBottomLockup = view.findViewById(R.id.contact_list_bottom_lockup);
        mCompletionView = (ContactListItemView) view.findViewById(R.id.contact_list_completion_view);
        mCompletionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCompletionContact();
            }
        });
        mPermissionsLayout = view.findViewById(R.id.contact_list_no_permissions_layout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept for createMenu, which clears and refills it on each multi-method tap, so it must be
        // set before a row with several methods is tapped.
        mBottomSheetMenu = menu;
    }

    /**
     * Appends the comma split char only when the candidate passes isValidPhoneOrEmail and has a
     * non-empty name, ending the typed text so the token field can turn it into a token.
     */
    public void addCompletionContact() {
        if (mCompletionView.getContact() != null) {
            if (isValidPhoneOrEmail(mCompletionView.getContact())) {
                if (mCompletionView.getContact().name != null && !mCompletionView.getContact().name.equals("")) {
                    mSearchView.getText().append(",");
                }
            }
        }
    }

    /**
     * Builds a generated Contact from typed text: an email pattern match becomes an email contact;
     * anything else becomes a phone contact whose display name is formatted for the user's
     * country, defaulting to country code "1".
     */
    private void showCompletionView(String string) {

        boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(string).matches();

        Contact contact = new Contact(null, null);
        boolean isValidNumber = true;

        if (isValidEmail) {
            contact.name = string;
            contact.addEmail(string, null);
        } else {
            try {
                ConfigModel.ConfigCountryModel userCountry = ResyApplication.getInstance().getCountryCode();
                String countryCode = "1";
                if (userCountry != null) {
                    countryCode = userCountry.code;
                }
                String regionCountryCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.valueOf(countryCode));
                String formattedNumber = string;
                // On Lollipop and later the platform formatter is used and falls back to the raw
                // text if it returns null; only the older libphonenumber parse can throw, so
                // isValidNumber is cleared only on that path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    formattedNumber = PhoneNumberUtils.formatNumber(string, regionCountryCode);
                    if (formattedNumber == null) {
                        formattedNumber = string;
                    }
                } else {
                    Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(string, regionCountryCode);
                    formattedNumber = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    if (countryCode == null) {
                        countryCode = "1";
                    }
                    // Strip the international prefix so only the national part is shown
                    formattedNumber = formattedNumber.replace("+" + countryCode + " ", "");
                }

                contact.name = formattedNumber;
                contact.addNumber(string, null);
            } catch (NumberParseException e) {
                contact.name = string;
                contact.addNumber(string, null);

                isValidNumber = false;
                Log.w(TAG, "Couldn't parse number.");
            }
        }
        contact.isGeneratedContact = true;
        // isValid is true for any email match or any phone text that did not fail parsing.
        contact.isValid = isValidNumber || isValidEmail;

        mCompletionView.setVisibility(View.VISIBLE);
        mCompletionView.setContact(contact);
        if (string.equals("")) {
            hideCompletionView();
        }
    }

    /**
     * Uses the contact's first method (email first). Not an email: it must contain only digits
     * once all characters except digits and dots are removed, and the raw text must be 5 to 15
     * characters long. For example "555-0100" strips to "5550100" with length 8 and passes, while
     * "555.0100" keeps its dot and fails.
     */
    private boolean isValidPhoneOrEmail(Contact contact) {
        String contactMethod = getSingleContactMethod(contact);
        boolean validEmail = Patterns.EMAIL_ADDRESS.matcher(contactMethod).matches();
        if (!validEmail) {
            String numberMinusPunctuationAndspaces = contactMethod.replaceAll("[^\\d.]", "");
            if (numberMinusPunctuationAndspaces.matches("[0-9]+")
                    && contactMethod.length() > 2 && contactMethod.length() >= 5
                    && contactMethod.length() <= 15) {
                return true;
            }
        }
        return validEmail;
    }

    /**
     * Clears check state and name before hiding so a stale candidate is not shown next time.
     */
    private void hideCompletionView() {
        mCompletionView.setIsChecked(false);
        mCompletionView.setName(null);
        mCompletionView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the shared menu: a title item with id 0, then phone numbers, then emails with ids
     * counting up from 1. A contact with two numbers and one email gets title 0, numbers 1 and 2,
     * email 3.
     */
    private Menu createMenu(Menu menu, Contact contact) {
        menu.clear();
        menu.add(MENU_TITLE_GROUP, 0, 0, getString(R.string.contacts_method_label));

        int id = 1;
        for (int x = 0, length = contact.numbers.size(); x < length; x++) {
            menu.add(MENU_PHONE_GROUP, id, x, String.valueOf(contact.numbers.get(x).number));
            id++;
        }
        for (int x = 0, length = contact.emails.size(); x < length; x++) {
            menu.add(MENU_EMAIL_GROUP, id, x, String.valueOf(contact.emails.get(x).address));
            id++;
        }
        return menu;
    }

    private BottomSheetDialog createDialog() {
        return new BottomSheetBuilder(getActivity(), R.style.BottomSheetDialog)
                .setMode(BottomSheetBuilder.MODE_LIST).setBackgroundColor(Color.WHITE).setMenu(mBottomSheetMenu)
                .setItemClickListener(new BottomSheetItemClickListener() {
                    @Override
                    public void onBottomSheetItemClick(MenuItem menuItem) {
                        int menuItemId = menuItem.getItemId();
                        // The title item's id is 0, equal to MENU_TITLE_GROUP, so tapping the
                        // title does not count as a pick. The item's title text is the chosen
                        // number or address itself.
                        if (menuItemId != MENU_TITLE_GROUP) {
                            mContactSelected = true;
                            mSelectedContactMethod = String.valueOf(menuItem.getTitle());
                        }
                    }
                })
                .createDialog();
    }

    /**
     * Total emails plus numbers; a null contact or null lists count as zero.
     */
    private int getContactCount(Contact contact) {
        int contactCount = 0;
        if (contact != null) {
            if (contact.emails != null) {
                contactCount = contactCount + contact.emails.size();
            }
            if (contact.numbers != null) {
                contactCount = contactCount + contact.numbers.size();
            }
        }
        return contactCount;
    }

    /**
     * Splits the contact's display name into first and last name with NameUtil; plusOnes and
     * userID are left at their defaults here.
     */
    private ContactInvite createContactInvite(Contact contact, String contactMethod) {
        ContactInvite invite = new ContactInvite();
        invite.firstName = NameUtil.getFirstName(contact.name);
        invite.lastName = NameUtil.getLastName(contact.name);
        invite.contact = contactMethod;
        return invite;
    }

    /**
     * Returns the first email if any, else the first number, else null; a contact with both an
     * email and a number yields the email.
     */
    private String getSingleContactMethod(Contact contact) {
        String singleEntryName = null;
        if (contact.emails != null && contact.emails.size() > 0) {
            singleEntryName = contact.emails.get(0).address;
        } else if (contact.numbers != null && contact.numbers.size() > 0) {
            singleEntryName = contact.numbers.get(0).number;
        }
        return singleEntryName;
    }

    public void setSelectionLimit(int limit) {
        mSelectionLimit = limit;
    }

    /**
     * Clamps a negative count back to zero before computing; with a limit of 3 and one pick, 2
     * seats remain.
     */
    public int getRemainingSeats() {
        if (mSelectedCount < 0) {
            mSelectedCount = 0;
        }
        return mSelectionLimit - mSelectedCount;
    }

    public void setResyToken(String token) {
        mResyToken = token;
    }

    public void setContactsInvitedListener(OnContactsInvitedListener listener) {
        mContactsInvitedListener = listener;
    }

    /**
     * Rewrites the given array in place with formatNumber results and returns that same array.
     */
    private String[] formatNumbers(String[] numbers) {
        for (int x = 0, length = numbers.length; x < length; x++) {
            numbers[x] = formatNumber(numbers[x]);
        }
        return numbers;
    }

    /**
     * Keeps only digits, prefixes the user's country code unless the number starts with "+", then
     * formats as E.164. With code "1", "(212) 555-0100" becomes "12125550100" and then
     * "+12125550100". Without a user country, "1" and "US" are used. If parsing fails, the
     * digits-only string is returned.
     */
    private String formatNumber(String number) {
        ConfigModel.ConfigCountryModel userCountry = ResyApplication.getInstance().getCountryCode();
        String regionCountryCode = "US";
        if (userCountry != null) {
            regionCountryCode = mPhoneNumberUtil.getRegionCodeForCountryCode(Integer.valueOf(userCountry.code));
        }
        String countryCode = "1";
        if (userCountry != null) {
            countryCode = userCountry.code;
        }
        // Checked before stripping, because removing non-digits also removes the leading "+".
        boolean hasCountryCode = number != null && number.trim().startsWith("+");
        if (number != null) {
            number = number.replaceAll("[^\\d]", "");
        }
        try {
            Phonenumber.PhoneNumber phoneNumber = mPhoneNumberUtil.parse(hasCountryCode ? "+" + number : countryCode + number, regionCountryCode);
            number = mPhoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            Log.w(TAG, "Couldn't parse phone number.");
        }
        return number;
    }

    /**
     * Any invite contact without "@" is treated as a phone number and normalized to E.164 before
     * the array is serialized and posted with the stored user token and mResyToken.
     */
    private void sendInvites(ContactInvite[] invites) {
        Gson gson = new Gson();

        for (int x = 0, length = invites.length; x < length; x++) {
            if (invites[x].contact != null && !invites[x].contact.contains("@")) {
                invites[x].contact = formatNumber(invites[x].contact);
            }
        }
        String jsonString = gson.toJson(invites, ContactInvite[].class);
        ResyNetworkManager.getInstance(getActivity()).postReservationInvite(mInviteListener, ResyStorageManager.getUserToken(getActivity()), mResyToken, jsonString);
    }

    /**
     * Hands the current picks and remaining seats to the plus-one picker; its result comes back
     * through mPlusOnesListener to sendInvites.
     */
    public void selectPlusOnes() {
        PlusOneSelectionDialogFragment fragment = new PlusOneSelectionDialogFragment();
        FragmentManager manager = getFragmentManager();
        fragment.setContactInvites(createContactInvites());
        fragment.setAvailableSeats(getRemainingSeats());
        fragment.setOnPlusOnesSelectedListener(mPlusOnesListener);
        fragment.show(manager, PlusOneSelectionDialogFragment.TAG);
    }

    /**
     * Pairs each selected contact with the method at the same index, so both parallel lists must
     * have equal length.
     */
    private ContactInvite[] createContactInvites() {
        int contactCount = mSelectedContacts.size();
        ContactInvite[] invites = new ContactInvite[contactCount];

        for (int x = 0; x < contactCount; x++) {
            invites[x] = createContactInvite(mSelectedContacts.get(x), mContactMethods.get(x));
        }
        return invites;
    }

    /**
     * Shows Continue while seats remain and Invite once the limit is reached, never both.
     */
    private void showBottomButton() {
        mBottomLockup.setVisibility(View.VISIBLE);
        if (getRemainingSeats() > 0) {
            mContinueButton.setVisibility(View.VISIBLE);
            mInviteButton.setVisibility(View.GONE);
        } else {
            mInviteButton.setVisibility(View.VISIBLE);
            mContinueButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTokenAdded(Object object) {
        updateTokenConfirmation();
        Contact contact = (Contact) object;
        boolean isValidContact = isValidPhoneOrEmail(contact);
        // A typed-in contact that is valid is recorded while under the limit. A typed-in contact
        // over the limit, or any invalid contact, has its token removed again. A valid list
        // contact keeps its token and the lists are left unchanged here, since the row-tap path
        // records it.
        if (contact.isGeneratedContact && isValidContact && mSelectedCount < mSelectionLimit) {
            mSelectedContacts.add(contact);
            mContactMethods.add(getSingleContactMethod(contact));
            mSelectedCount++;
            mAdapter.setEmptySlots(getRemainingSeats());
            showBottomButton();
        } else if (!isValidContact || contact.isGeneratedContact) {
            mSearchView.removeObject(contact);
        }
    }

    @Override
    public void onTokenRemoved(Object object) {
        updateTokenConfirmation();
        // Removal from both lists happens only when the contact was recorded, so removing a token
        // never recorded does not change the count.
        int index = mSelectedContacts.indexOf(object);
        Contact contact = (Contact) object;
        if (contact.isGeneratedContact || index >= 0) {
            if (index >= 0) {
                mContactMethods.remove(index);
                mSelectedContacts.remove(index);
                mSelectedCount--;
                mAdapter.setEmptySlots(getRemainingSeats());
            }
        }

        if (mSelectedCount <= 0) {
            mBottomLockup.setVisibility(View.GONE);
        }
        // Unchecks the matching list row so the list agrees with the token field.
        mAdapter.deselectItem(contact);
    }

    private void updateTokenConfirmation() {
    }

    public interface OnContactsInvitedListener {
        void onContactsInvited(String jsonString);
    }

    /**
     * Gson maps these fields to the JSON keys contact, plus_ones, first_name, last_name and
     * user_id in the invite request body.
     */
    public class ContactInvite {
        public String contact;
        @SerializedName("plus_ones")
        public int plusOnes;
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("last_name")
        public String lastName;
        @SerializedName("user_id")
        public String userID;
    }
}
