/*
 * Inflates a fixed reservation-requests layout as a plain dialog. It extends DialogFragment
 * directly, so ResyBaseDialogFragment's tracker, dismiss callback and pause handling do not apply.
 */
package com.alnotec.android.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnotec.android.R;

public class ReservationRequestsDialogFragment extends DialogFragment {
    public static final String TAG = "ReservationRequestsDialogFragment";

	public ReservationRequestsDialogFragment() {

	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_dialog_reservation_requests, container, false );

		return view;
	}
}
