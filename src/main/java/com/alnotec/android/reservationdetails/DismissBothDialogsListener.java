/*
 * Click listener for a dialog shown over a ReservationDetailsDialogFragment. Whichever button is
 * pressed, it dismisses the clicked dialog first and then the fragment's own dialog.
 */
package com.alnotec.android.reservationdetails;

import android.content.DialogInterface;

class DismissBothDialogsListener implements DialogInterface.OnClickListener {

	final ReservationDetailsDialogFragment fragment;
	
	DismissBothDialogsListener(ReservationDetailsDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.getDialog().dismiss();
	}
}
