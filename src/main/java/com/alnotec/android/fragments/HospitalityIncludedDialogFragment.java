/*
 * Shows a title-less, translucent-themed dialog built from the dialog_hospitality_included layout,
 * whose close view dismisses it.
 */
package com.alnotec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnotec.android.R;

public class HospitalityIncludedDialogFragment extends ResyBaseDialogFragment {
    public static final String TAG = HospitalityIncludedDialogFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hospitality_included, container, false);

        view.findViewById(R.id.dialog_hospitality_close).setOnClickListener(view1 -> {
            getDialog().dismiss();
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here in onCreate, before the dialog and its window are created, or the
        // style and theme are not applied.
        setStyle(STYLE_NO_TITLE, R.style.DialogTranslucentTheme);
    }
}
