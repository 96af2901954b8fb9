/*
 * Collects a free-text special request and, when a list of occasions is supplied, an occasion
 * picked from a popup menu. On send it passes both, with the reservation token, to
 * OnSendRequestListener. The setters must run before the view is created, because onCreateView
 * reads them once to fill the fields. Without occasions the selector field is never bound, any
 * preset occasion is ignored, and send reports an empty occasion. Cancel and send both close the
 * dialog; only send calls the listener.
 */
package com.alnotec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.alnotec.android.R;

/**
 *	DialogFragment that provides the inputs for a special request:
 * 	Occasion and Request Content.
 */
public class SpecialRequestDialogFragment extends ResyBaseDialogFragment {

    public static final String TAG = SpecialRequestDialogFragment.class.getSimpleName();

    private String mSpecialRequest;
    private String mOccasion;
    private String[] mOccasions;

    private OnSendRequestListener mListener;

    private String mResyToken;

    private PopupMenu mPopupMenu;

    private EditText mOccasionSelector;
    private EditText mRequestEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View oView = inflater.inflate(R.layout.fragment_dialog_special_request, container, false);

        // Request text entry, with its accessibility text.
        mRequestEntry = (EditText) oView.findViewById(R.id.special_request_input);
        mRequestEntry.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Screen readers get this fixed text for the field in place of its typed content.
                info.setText(getString(R.string.accessibility_special_request));
            }
        });

        // Simply dismiss the dialog (cancel special request).
        Button cancel = (Button) oView.findViewById(R.id.special_request_cancel_button);
        cancel.setOnClickListener((View v) -> {
            getDialog().dismiss();
        });

        // Calls back to saver / listener with the entered special request.
        Button send = (Button) oView.findViewById(R.id.special_request_save_button);
        send.setOnClickListener((View v) -> {
            if (mListener != null) {
                String occasion = mOccasionSelector != null ? mOccasionSelector.getText().toString() : "";
                mListener.onSendRequest(mRequestEntry.getText().toString(), occasion, mResyToken);
            }
            getDialog().dismiss();
        });

        // Places existing special request in special request input field
        if (mSpecialRequest != null) {
            mRequestEntry.setText(mSpecialRequest);
        }

        // Occasions selector
        // Includes a popup menu.
        if (mOccasions != null) {
            mOccasionSelector = (EditText) oView.findViewById(R.id.special_request_occasion_auto_complete_text_view);
            mOccasionSelector.setAccessibilityDelegate(new View.AccessibilityDelegate(){
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Clears the reported class name so the node is not presented as an editable
                    // text field, leaving only the popup hint text.
                    info.setClassName("");
                    info.setText(getString(R.string.accessibility_special_request_occasion_popup));
                }
            });
            mPopupMenu = new PopupMenu(getActivity(), mOccasionSelector);
            mPopupMenu.setOnMenuItemClickListener(mPopupMenuListener);

            // Each item's id is its index in mOccasions, which mPopupMenuListener uses to read the
            // label back; for example, the third occasion gets id 2.
            int iLength = mOccasions.length;
            for (int i=0; i<iLength; i++) {
                mPopupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, mOccasions[i]);
            }
            // The menu is tied to focus rather than clicks, so tapping the field again while it
            // already has focus does not reopen it.
            mOccasionSelector.setOnFocusChangeListener((View v, boolean hasFocus) -> {
                if (hasFocus)
                    mPopupMenu.show();
                else
                    mPopupMenu.dismiss();
            });
        }

        // Occasion
        if (mOccasion != null && mOccasionSelector != null) {
            // A preset occasion is shown as given, even if it is not among the supplied occasions.
            mOccasionSelector.setText(mOccasion);
        }

        return oView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setReservationToken(String resyToken) {
        mResyToken = resyToken;
    }

    public void setSpecialRequest(String specialRequest) {
        mSpecialRequest = specialRequest;
    }

    public void setOccasion(String occasion) {
        mOccasion = occasion;
    }

    public void setOccasions(String[] occasions) {
        mOccasions = occasions;
    }

    private PopupMenu.OnMenuItemClickListener mPopupMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item id equals the array index used when the menu was filled, so mOccasions must
            // still be that same array.
            int position = item.getItemId();
            mOccasionSelector.setText(mOccasions[position]);
            // Moving focus away triggers the selector's focus-loss branch; returning true marks
            // the click as handled.
            mRequestEntry.requestFocus();

            return true;
        }
    };

    public void setOnSendRequestListener(OnSendRequestListener listener) {
        mListener = listener;
    }

    public interface OnSendRequestListener {
        public void onSendRequest(String specialRequest, String occasion, String resyToken);
    }

}
