/*
 * Lets the user give each contact invite some plus-ones from a shared seat pool and returns the
 * result to a listener. setContactInvites copies each invite's plus-ones into mPlusOnes, and
 * setAvailableSeats sets the pool. Either can be called before or after the view exists, and once
 * the layout is there each rebuilds the rows. Every selector row reports changes through
 * mOnPlusOneAddedListener, which recomputes the remaining seats and redraws all rows. Only Send
 * writes the counts back into the invites and notifies the listener; Cancel just dismisses.
 */
package com.alnotec.android.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.contactsselection.ContactsDialogFragment;
import com.alnotec.android.widgets.PlusOneSelectorView;

public class PlusOneSelectionDialogFragment extends ResyBaseDialogFragment {
    public static final String TAG = "PlusOneSelectionDialogFragment";

	TextView mGuestCount;
	LinearLayout mGuestLayout;
	Button mSendButton;
	Button mCancelButton;
	private OnPlusOnesSelectedListener mListener;
	private ContactsDialogFragment.ContactInvite[] mContactInvites;
	/**
	 * The seat pool from setAvailableSeats. mAvailableSeats is this value minus the sum of
	 * mPlusOnes.
	 */
	private int mTotalSlots = 0;

	private int mAvailableSeats = 0;
	/**
	 * Working copy of the plus-ones, index-aligned with mContactInvites; the invites change only
	 * on commit.
	 */
	private int[] mPlusOnes;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.dialog_plus_one_selection, container, false );
		createViews( view );
		// Invites set before the view was created are drawn here.
		if ( mContactInvites != null ) {
			updateInvites();
		}
		return view;
	}

	private void createViews( View view ) {
		mGuestCount = ( TextView ) view.findViewById( R.id.dialog_plus_one_guest_count );
		mGuestLayout = ( LinearLayout ) view.findViewById( R.id.dialog_plus_one_guest_layout );
		mSendButton = ( Button ) view.findViewById( R.id.dialog_plus_one_send_label );
		mSendButton.setOnClickListener( view1 -> sendInvites());
		mCancelButton = ( Button ) view.findViewById( R.id.dialog_plus_one_cancel_label );
		mCancelButton.setOnClickListener( view12 -> getDialog().dismiss() );
	}

	public void setContactInvites( ContactsDialogFragment.ContactInvite[] invites ) {
		mContactInvites = invites;
		// Resets any earlier edits to the invites' own counts. The invites array must be non-null.
		mPlusOnes = new int[ invites.length ];
		for ( int i = 0; i < mContactInvites.length; i++ ) {
			mPlusOnes[ i ] = mContactInvites[ i ].plusOnes;
		}
		recomputeAvailableSeats();

		if ( mGuestLayout != null ) {
			updateInvites();
		}
	}

	public void setAvailableSeats( int availableSeats ) {
		// The remaining count starts from the pool minus any plus-ones the invites already carry.
		mTotalSlots = availableSeats;
		recomputeAvailableSeats();
		if ( mGuestLayout != null && mContactInvites != null ) {
			updateInvites();
		}
	}

	/**
	 * For example, a pool of 6 with plus-ones {2,1} leaves 3. With no invites set yet, the whole
	 * pool is available.
	 */
	private void recomputeAvailableSeats() {
		int takenSeats = 0;
		if ( mPlusOnes != null ) {
			for ( int plusOne : mPlusOnes ) {
				takenSeats += plusOne;
			}
		}
		mAvailableSeats = mTotalSlots - takenSeats;
	}

	public void sendInvites() {
		commitPlusOneChanges();
		getDialog().dismiss();
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Replaces the base class's frameless style with a no-title dialog theme.
		setStyle( DialogFragment.STYLE_NO_TITLE, R.style.Base_Theme_AppCompat_Dialog );
	}

	/**
	 * Rebuilds every row from scratch and gives each the same remaining-seat count. The header
	 * then shows used over total, e.g. "3/6". It needs mContactInvites non-null, which every
	 * caller checks or guarantees.
	 */
	private void updateInvites() {
		if ( mGuestLayout != null ) {
			mGuestLayout.removeAllViews();
			//Create rows and place rows in mGuestLayout
			for ( int j = 0; j < mContactInvites.length; j++ ) {
				ContactsDialogFragment.ContactInvite invite = mContactInvites[ j ];
				PlusOneSelectorView selector = new PlusOneSelectorView( getActivity() );
				selector.setContactInvite( j, invite, mPlusOnes[ j ] );
				selector.setRemainingSeats( mAvailableSeats );
				selector.setOnPlusOneAddedListener( mOnPlusOneAddedListener );
				mGuestLayout.addView( selector );

			}
			mGuestCount.setText( ( mTotalSlots - mAvailableSeats ) + "/" + mTotalSlots );
		}
	}

	private PlusOneSelectorView.OnPlusOneAddedListener mOnPlusOneAddedListener = new PlusOneSelectorView.OnPlusOneAddedListener() {
		@Override
		public void onPlusOneAdded( int position, int count ) {
			// position is the row index passed to setContactInvite.
			mPlusOnes[ position ] = count;

			int takenSeats = 0;
			for (int plusOne : mPlusOnes) {
				takenSeats += plusOne;
			}

			mAvailableSeats = mTotalSlots - takenSeats;
			updateInvites();
		}
	};

	/**
	 * Writes the working counts into the caller's invite objects before the listener receives
	 * them.
	 */
	private void commitPlusOneChanges() {
		for ( int i = 0; i < mContactInvites.length; i++ ) {
			mContactInvites[ i ].plusOnes = mPlusOnes[ i ];
		}
		if ( mListener != null ) {
			mListener.onPlusOnesSelected( mContactInvites );
		}
	}

	public void setOnPlusOnesSelectedListener( OnPlusOnesSelectedListener listener ) {
		mListener = listener;
	}

	public interface OnPlusOnesSelectedListener {
		public void onPlusOnesSelected( ContactsDialogFragment.ContactInvite[] invites );
	}
}
