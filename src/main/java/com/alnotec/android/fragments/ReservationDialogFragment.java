/*
 * Shows one reservation's details in a frameless dialog. onCreateView reads the spec item, venue
 * and add-request listener fields and builds a ReservationView inside the scroll view. The view is
 * filled only when a spec is present, and the header text is a resource chosen from the spec.
 * Attaching reports a reservation-details screen view to the analytics tracker.
 */
package com.alnotec.android.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.models.SpecTypedListItem;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.utils.DateFormatUtil;
import com.alnotec.android.widgets.ReservationView;

public class ReservationDialogFragment extends ResyBaseDialogFragment {
    public static final String TAG = "ReservationDialogFragment";

	private ReservationView.OnAddRequestListener mAddRequestListener;
	private SpecTypedListItem mSpecModel;
	private Venue mVenueModel;

	public ReservationDialogFragment() {
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_dialog_reservation_detail, container, false );

		ScrollView scroller = ( ScrollView ) view.findViewById( R.id.reservation_detail_scroller );

		ReservationView reservationView = new ReservationView( getActivity() );
		if ( mSpecModel != null ) {
			// The venue is passed as it is and may be null.
			reservationView.setReservationData( mSpecModel, mVenueModel );
		}
		if ( mAddRequestListener != null ) {
			reservationView.setOnAddRequestListener( mAddRequestListener );
		}

		scroller.addView( reservationView );

		View upImageView = view.findViewById( R.id.reservation_detail_up_image );
		// The up arrow closes the dialog.
		upImageView.setOnClickListener( v -> getDialog().dismiss() );

		TextView headerTextView = ( TextView ) view.findViewById( R.id.reservation_detail_header_text );
		// A string resource id picked from the spec; this call is made even when mSpecModel is
		// null.
		int displayString = DateFormatUtil.getReservationHeaderDisplayString( getActivity(), mSpecModel );
		headerTextView.setText( displayString );
		return view;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Same style the base class sets, applied again after super.
		setStyle( DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme );
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// super.onAttach runs first so that getActivity returns the attached activity here.
		ResyApplication application = ( ResyApplication ) getActivity().getApplication();
		Tracker tracker = application.getTracker();
		tracker.setScreenName( getString( R.string.tracking_page_reservation_details ) );
		tracker.send( new HitBuilders.AppViewBuilder().build() );
	}
}
