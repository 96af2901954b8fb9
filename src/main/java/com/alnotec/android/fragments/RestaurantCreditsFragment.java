/*
 * Lists the user's restaurant credits and reports the chosen venue to the host activity.
 * onCreateView requests the user profile with the app's auth token. The response keeps only
 * credits whose amount is not "0.0" and sets them as the list adapter. onActivityCreated logs the
 * screen view and maps item taps through mModels to venue ids. A host that implements
 * OnCreditSelectedListener receives selections, and a rejected user is logged out through the host
 * activity.
 */
package com.alnotec.android.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyActivity;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.adapters.RestaurantCreditAdapter;
import com.alnotec.android.models.ProfileModel;
import com.alnotec.android.models.RestaurantCreditModel;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.net.ResyNetworkManager;

import java.util.ArrayList;

public class RestaurantCreditsFragment extends ListFragment {
    public static final String TAG = "RestaurantCreditsFragment";
	private OnCreditSelectedListener mListener;
	/**
	 * Backs the adapter and the click lookup. It is null until a response with at least one
	 * non-zero credit arrives.
	 */
	private ArrayList<RestaurantCreditModel> mModels;

	public RestaurantCreditsFragment() {

	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_restaurant_credits, container, false );

		ResyApplication application = ( ResyApplication ) this.getActivity().getApplication();
		// A new profile request is sent each time the view is created.
		ResyNetworkManager.getInstance( getActivity() ).getUser( mUserGetListener, application.getAuthToken() );

		return view;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );

		ResyApplication application = ( ResyApplication ) this.getActivity().getApplication();
		Tracker tracker = application.getTracker();
		tracker.setScreenName( getString( R.string.tracking_page_credits ) );
		tracker.send( new HitBuilders.AppViewBuilder().build() );

		getListView().setOnItemClickListener( ( adapterView, view, position, id ) -> {
			if ( mListener != null ) {
				RestaurantCreditModel model = mModels.get( position );
				mListener.onCreditSelected( model.venue.id );
			}
		} );
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// A host that doesn't implement the interface leaves mListener null, and taps are then
		// ignored.
		if ( activity instanceof OnCreditSelectedListener ) {
			mListener = ( OnCreditSelectedListener ) activity;
		}
	}

	private APICallListener mUserGetListener = new APICallListener() {
		@Override
		public void onResponse( String response ) {
			Gson gson = new Gson();
			ProfileModel profile = gson.fromJson( response, ProfileModel.class );
			if ( profile != null && profile.venueCredits != null ) {
				RestaurantCreditModel[] models = profile.venueCredits;
				int creditCount = models.length;
				// The list is replaced on every response that has credits, so earlier results are dropped.
				ArrayList<RestaurantCreditModel> credits = new ArrayList<>();
				if ( creditCount > 0 ) {
					for ( RestaurantCreditModel model : models ) {
						// The amount is compared as a string, so only the exact text "0.0" is
						// dropped.
						if ( !model.credit.amount.equals( "0.0" ) ) {
							credits.add(model);
						}
					}
				}
				// An empty or all-zero result leaves the current adapter and mModels in place.
				if (credits.size() > 0) {
					mModels = credits;
					RestaurantCreditAdapter adapter = new RestaurantCreditAdapter( getActivity(), mModels );
					setListAdapter( adapter );
				}
			}
		}

		@Override
		public void onErrorResponse( VolleyError error ) {
			// The base listener's handling runs first, then the message is logged.
			super.onErrorResponse( error );
			if ( error != null ) {
				Log.i( TAG, "Couldn't get credits: " + error.getMessage() );
			}
		}

		@Override
		public void onRejectUser() {
			// Casts the host to ResyActivity to reach its logout.
			ResyActivity activity = ( ResyActivity ) RestaurantCreditsFragment.this.getActivity();
			activity.onLogOut();
		}
	};

	public interface OnCreditSelectedListener {
		public void onCreditSelected( String venueId );
	}
}
