/*
 * Shows a reservation's cancellation policy with Cancel and Change actions that hand the
 * reservation back to a modify listener. Callers must pass everything through setData before the
 * view is created, because init reads those fields only once, from onCreateView; data set later is
 * not shown and gets no click handlers. Cancel dismisses the dialog after notifying the listener,
 * while Change leaves it open.
 */
package com.alnotec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.alnotec.android.R;
import com.alnotec.android.models.SpecTypedListItem;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.reservationdetails.ReservationDetailsDialogFragment;
import com.alnotec.android.widgets.ResyActionItem;
import com.alnotec.android.widgets.ResyDetailsListView;

/**
 * Dialog for Cancel and Change buttons and cancellation policy details.
 */
public class CancelChangeDialogFragment extends ResyBaseDialogFragment {
	public static final String TAG = "CancelChangeDialogFragment";

	private ResyDetailsListView mPolicyView;
	private ResyActionItem mCancelItem;
	private ResyActionItem mChangeItem;

	private SpecTypedListItem mSpecModel;
	private Venue mVenueModel;
	private boolean mCanChange;
	private String mCancellationStatus;
	/**
	 * Optional; when it is null, init attaches no click handlers, so both action items do nothing.
	 */
	private ReservationDetailsDialogFragment.OnModifyReservationListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_cancel_change, container, false);

		ImageView mUpButton = (ImageView)view.findViewById(R.id.cancel_change_up_button);
		mUpButton.setOnClickListener(v -> getDialog().dismiss());

		mPolicyView = (ResyDetailsListView) view.findViewById(R.id.cancel_change_policy_view);
		mCancelItem = (ResyActionItem)view.findViewById(R.id.cancel_change_cancel_item);
		mChangeItem = (ResyActionItem)view.findViewById(R.id.cancel_change_change_item);

		init();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied in onCreate, before the dialog is built, so the frameless DialogTheme style
		// takes effect.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
	}

	public void setData(ReservationDetailsDialogFragment.OnModifyReservationListener listener,
						Venue venue,
						SpecTypedListItem spec,
						boolean canChange,
						String cancellationStatus) {
		mListener = listener;
		mVenueModel = venue;
		mSpecModel = spec;
		mCanChange = canChange;
		mCancellationStatus = cancellationStatus;
	}

	private void init() {
		if (mSpecModel != null) {
			// The policy list is skipped when no spec was given, leaving the view empty.
			mPolicyView.populateItems(getString(R.string.restaurant_detail_cancellation_policy_label), mSpecModel.cancellationPolicy);
		}

		if (mListener != null) {
			mCancelItem.setOnClickListener(v -> {
				mListener.onCancelReservation(mSpecModel, mVenueModel, mCancellationStatus);
				getDialog().dismiss();
			});

			// Unlike cancel, change does not dismiss; the listener decides what happens next and
			// receives mCanChange to check.
			mChangeItem.setOnClickListener(v -> mListener.onChangeReservation(mSpecModel, mVenueModel, mCanChange));
		}
	}
}
