/*
 * Screen in the account-creation flow that shows the user's formatted mobile number with back,
 * cancel and confirm buttons. onCreateView inflates the layout, wires back and cancel to the
 * inherited back listener and fills the number from UserModel.
 */
package com.alnotec.android.accountcreation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alnotec.android.R;

public class CallConfirmationFragment extends ProfileStep {
    public static final String TAG = CallConfirmationFragment.class.getSimpleName();

    private View.OnClickListener mConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private TextView mPhoneDisplay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_call_confirmation, container, false);

        root.findViewById(R.id.call_confirmation_back_button).setOnClickListener(getBackListener());

        mPhoneDisplay = (TextView)root.findViewById(R.id.call_confirmation_phone_display);

        Button button = (Button)root.findViewById(R.id.call_confirmation_confirm_button);
        button.setOnClickListener(mConfirmListener);

        root.findViewById(R.id.call_confirmation_cancel_button).setOnClickListener(getBackListener());

        // Runs after mPhoneDisplay is assigned, so the stored number is shown as soon as the view
        // exists.
        setPhoneNumber(UserModel.getFormattedMobile(getContext()));

        return root;
    }

    public void setPhoneNumber(String displayableNumber) {
        // Before onCreateView has run the text view is null and the call does nothing, so calling
        // this early sets no text.
        if (mPhoneDisplay != null) {
            mPhoneDisplay.setText(displayableNumber);
        }
    }
}
