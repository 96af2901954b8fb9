/*
 * Shows a reservation's details in a platform AlertDialog built in onCreateDialog from the slot
 * and listener set beforehand. Both live only in fields, not in arguments or saved state, so the
 * setters must run before the dialog is created. The OK button closes through
 * DismissBothDialogsListener; the add-request button exists only when a listener was set, and it
 * hands over the slot's token, occasion and special request.
 */
package com.alnotec.android.reservationdetails;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.alnotec.android.R;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;
import com.alnotec.android.fragments.ResyBaseDialogFragment;
import com.alnotec.android.models.SpecTypedListItem;
import com.alnotec.android.models.find.Venue;

/**
 * The details of an upcoming reservation: the venue, day, time and party. A special request opens
 * the request dialog through OnAddRequestListener.
 */
public class ReservationDetailsDialogFragment extends ResyBaseDialogFragment {

    public static final String TAG = ReservationDetailsDialogFragment.class.getSimpleName();

    private ReservationSlot mReservation;
    private OnAddRequestListener mOnAddRequestListener;

    public interface OnAddRequestListener {
        void addRequest(String resyToken, String occasion, String specialRequest);
    }

    public interface OnModifyReservationListener {
        void onCancelReservation(SpecTypedListItem spec, Venue venue, String cancellationStatus);

        void onChangeReservation(SpecTypedListItem spec, Venue venue, boolean canChange);
    }

    public void setReservationDetails(ReservationSlot reservation) {
        mReservation = reservation;
    }

    public void setOnAddRequestListener(OnAddRequestListener listener) {
        mOnAddRequestListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.dialog_ok_text, new DismissBothDialogsListener(this));
        // Without a reservation the dialog has only the OK button: no title, no message and no
        // add-request button.
        if (mReservation != null) {
            // A slot without a venue gets no title rather than failing; the message fills
            // reservation_details_text with the day, time slot and seat count, in that order.
            builder.setTitle(mReservation.getVenue() != null ? mReservation.getVenue().getName() : null)
                    .setMessage(getString(R.string.reservation_details_text, mReservation.getDay(),
                            mReservation.getTimeSlot(), mReservation.getNumSeats()));
            if (mOnAddRequestListener != null) {
                // The slot's values are read when the button is clicked, not when the dialog is
                // built.
                builder.setNeutralButton(R.string.reservation_details_add_request, (dialog, which) ->
                        mOnAddRequestListener.addRequest(mReservation.getResyToken(), mReservation.getOccasion(), mReservation.getSpecialRequest()));
            }
        }
        return builder.create();
    }
}
