/*
 * Final onboarding screen whose header, label, info and button text are set through setters before
 * the view exists and applied once in onCreateView. Both the close button and the action button
 * close onboarding. Creating the view hides the keyboard and deletes the stored onboarding
 * information.
 */
package com.alnotec.android.accountcreation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.utils.ViewUtil;

public class ProfileCompleteFragment extends ProfileStep {

    public static final String TAG = "ProfileCompleteFragment";

    private TextView mHeaderText;
    private TextView mLabelText;
    private TextView mInfoText;
    private Button mActionButton;

    /**
     * Resource ids stay 0 until a setter runs; updateView treats 0 as not set.
     */
    private int mHeaderRes;
    private String mHeaderInsert;
    private int mLabelRes;
    private int mInfoRes;
    private int mActionRes;
    private View.OnClickListener mActionListener = v -> {
        navigateTo(ONBOARDING_COMPLETE);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_profile_complete, container, false);

        View closeButton = root.findViewById(R.id.profile_complete_close_button);
        closeButton.setOnClickListener(mActionListener);

        mHeaderText = root.findViewById(R.id.profile_complete_header);
        mLabelText = root.findViewById(R.id.profile_complete_label);
        mInfoText = root.findViewById(R.id.profile_complete_info);
        mActionButton = root.findViewById(R.id.profile_complete_action_button);
        mActionButton.setOnClickListener(mActionListener);

        // Hides the keyboard for the whole activity.
        ViewUtil.hideKeyboard(getActivity());

        UserModel.deleteOnboardingInformation(getContext());

        // Must come after the views are found; setters called after this point do not refresh the
        // screen, since updateView runs only here.
        updateView();

        return root;
    }

    public void setHeaderText(int headerRes, String headerInsert) {
        mHeaderRes = headerRes;
        mHeaderInsert = headerInsert;
    }

    public void setLabelText(int labelRes) {
        mLabelRes = labelRes;

    }

    public void setInfoText(int infoRes) {
        mInfoRes = infoRes;
    }

    public void setActionText(int actionRes) {
        mActionRes = actionRes;
    }

    private void updateView() {
        String headerBlueprint = null;
        // The header is shown for any id above 0, but its text is replaced only when an insert is
        // also given; an id with a null insert keeps the layout's text.
        if (mHeaderRes > 0) {
            mHeaderText.setVisibility(View.VISIBLE);
            headerBlueprint = getResources().getString(mHeaderRes);
        } else {
            mHeaderText.setVisibility(View.GONE);
        }
        if (mHeaderInsert != null && headerBlueprint != null) {
            String headerText = String.format(headerBlueprint, mHeaderInsert);
            mHeaderText.setText(headerText);
        }

        if (mLabelRes > 0) {
            mLabelText.setVisibility(View.VISIBLE);
            mLabelText.setText(mLabelRes);
        } else {
            mLabelText.setVisibility(View.GONE);
        }

        if (mInfoRes > 0) {
            mInfoText.setVisibility(View.VISIBLE);
            mInfoText.setText(mInfoRes);
        } else {
            mInfoText.setVisibility(View.GONE);
        }

        // With 0 the button keeps its layout text; unlike the other views it is never hidden.
        if (mActionRes > 0) {
            mActionButton.setText(mActionRes);
        }
    }
}
