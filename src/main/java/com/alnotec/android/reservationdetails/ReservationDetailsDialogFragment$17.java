package com.alnotec.android.reservationdetails;

import android.content.DialogInterface;

class ReservationDetailsDialogFragment$17 implements DialogInterface.OnClickListener {

	final ReservationDetailsDialogFragment fragment;
	
	ReservationDetailsDialogFragment$17(ReservationDetailsDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the clicked dialog and then the fragment's own dialog, so both close together.
		dialog.dismiss();
		fragment.getDialog().dismiss();
	}
}
