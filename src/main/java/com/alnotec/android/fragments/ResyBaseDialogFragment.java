/*
 * Base dialog that adds shared behaviour to the platform DialogFragment. It sets a frameless theme
 * and fetches the analytics tracker once the activity exists. Exceptions from show are caught and
 * only logged, and a single-button alert is available to subclasses. A host implementing
 * OnDialogDismissListener is told of every dismiss. On pause the dialog closes unless it is a
 * CreditCardDialogFragment or setIsReturnable(true) was called; that flag resets after each pause.
 */
package com.alnotec.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;

import java.lang.reflect.Field;

public class ResyBaseDialogFragment extends DialogFragment {
    public static final String TAG = "ResyBaseDialogFragment";
    protected Tracker mTracker;
    protected OnDialogDismissListener mOnDialogDismissListener;
	/**
	 * One-shot flag that covers only the next pause.
	 */
	private boolean mIsReturnable = false;

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		// Subclasses can use mTracker only from this point; before it, the field is null.
		mTracker = ( ( ResyApplication ) getActivity().getApplication() ).getTracker();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (Exception e) {
			Log.i( TAG, "Activity destroyed: " + e.getMessage() );
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setStyle( DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme );
	}

	public void showAlert( String message ) {
		// Uses the platform Material alert theme; the OK button only closes the alert.
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert).create();
		alertDialog.setMessage( message );
		alertDialog.setButton( AlertDialog.BUTTON_NEUTRAL, getString( R.string.dialog_ok_text ), ( dialog, which ) -> dialog.dismiss());
		alertDialog.show();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clear the child fragment manager through reflection once detached
		try {
			Field fm = Fragment.class.getDeclaredField( "mChildFragmentManager" );
			fm.setAccessible( true );
			fm.set( this, null );
		} catch ( NoSuchFieldException | IllegalAccessException e ) {
		}
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		if ( activity instanceof OnDialogDismissListener ) {
			mOnDialogDismissListener = (OnDialogDismissListener)activity;
		}
	}

	@Override
	public void onDismiss( DialogInterface dialog ) {
		super.onDismiss( dialog );
		if ( mOnDialogDismissListener != null ) {
			mOnDialogDismissListener.onDialogDismiss( this );
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A CreditCardDialogFragment stays open across every pause; other dialogs stay open only
		// once, after setIsReturnable(true).
		boolean keepOpen = this instanceof CreditCardDialogFragment || mIsReturnable;
		if ( isVisible() && !keepOpen ) {
			getDialog().dismiss();
		}
		// Cleared so a later pause dismisses unless setIsReturnable is called again.
		mIsReturnable = false;
	}

	protected void setIsReturnable( boolean isReturnable ) {
		mIsReturnable = isReturnable;
	}

	public interface OnDialogDismissListener {
		void onDialogDismiss( ResyBaseDialogFragment dialog );
	}
}
