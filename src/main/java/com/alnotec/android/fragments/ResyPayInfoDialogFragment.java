/*
 * Shows an information dialog about paying through the app, with accept, decline and close
 * controls, and reports the choice to an optional listener. Accept and decline call
 * onResyPayDialogDismiss with true or false before dismissing. Close only dismisses, with no
 * callback. onCreate applies a titleless translucent style and announces the dialog as shown.
 */
package com.alnotec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alnotec.android.R;

public class ResyPayInfoDialogFragment extends ResyBaseDialogFragment {

    public static final String TAG = ResyPayInfoDialogFragment.class.getSimpleName();

    private OnResyPayDialogDismiss mListener;

    Button mDeclineButton;
    Button mAcceptButton;

    View mCloseButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_resy_pay, container, false);
        createViews(v);
        return v;
    }

    private void createViews(View v) {
        mAcceptButton = (Button) v.findViewById(R.id.dialog_resy_pay_accept_button);
        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the choice before the dialog is dismissed.
                if (mListener != null) mListener.onResyPayDialogDismiss(true);
                getDialog().dismiss();
            }
        });

        mDeclineButton = (Button) v.findViewById(R.id.dialog_resy_pay_decline_button);
        mDeclineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onResyPayDialogDismiss(false);
                getDialog().dismiss();
            }
        });

        mCloseButton = v.findViewById(R.id.dialog_resy_pay_info_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.DialogTranslucentTheme);

        // Fires only if setOnResyPayDialogListener ran before the fragment reached onCreate, so
        // the listener must be set before the dialog is shown.
        if (mListener != null) {
            mListener.onResyPayDialogShown();
        }
    }

    public void setOnResyPayDialogListener(OnResyPayDialogDismiss listener) {
        mListener = listener;
    }

    public interface OnResyPayDialogDismiss {

        public void onResyPayDialogShown();
        public void onResyPayDialogDismiss(boolean didAccept);
    }

}
