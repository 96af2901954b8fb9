/*
 * Shows a dialog built from the dialog_location_services_off layout, with a curved header and an
 * accept button that closes it. The header text is set in code after the views are looked up. The
 * listener interface is declared for hosts to implement.
 */
package com.alnotec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.alnotec.android.R;
import com.alnotec.android.widgets.CurvedTextView;

/**
 * A simple {@link Fragment} subclass.
 */
public class LocationServicesOffDialogFragment extends DialogFragment {
    public static final String TAG = LocationServicesOffDialogFragment.class.getSimpleName();

    public interface OnLocationServicesOffDialogListener {
        void onLocationServicesOffDismiss(boolean clicked);
    }

    private CurvedTextView mHeaderText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_location_services_off,
                container, false);

        // Must run first: it assigns mHeaderText, which the next line uses.
        createViews(view);

        mHeaderText.setText(getString(R.string.location_too_far_title));

        return view;
    }

    private void createViews(View view) {
        mHeaderText = (CurvedTextView) view.findViewById(R.id.location_services_off_header);

        Button accepButton = (Button) view.findViewById(R.id.dialog_location_services_accept_button);
        accepButton.setOnClickListener(view1 -> {
            turnOnLocation();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The framework needs a public no-argument constructor to re-create this fragment after a
     * configuration change or process restart.
     */
    public LocationServicesOffDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Only dismisses the dialog. getDialog() can return null when no dialog is showing, so call
     * this only while it is shown.
     */
    public void turnOnLocation() {
        getDialog().dismiss();
    }

}
