/*
 * Shows an announcement in a dialog and carries out its call to action. Views are bound in
 * onCreateView and the model arrives through setAnnouncementModel; both paths call refreshView,
 * which fills the views only once both exist, so either order works. The action button applies any
 * day and party size from the action data to MainViewModel, then routes by action type to
 * SearchV2ViewModel, the listener or a browser intent, and dismisses. Each dismissal, by the close
 * button or by an action, goes through onDismiss, which reports the announcement as seen unless
 * that is turned off, then tells the listener the dialog closed.
 */
package com.alnotec.android.fragments;

import androidx.fragment.app.FragmentActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.alnotec.android.R;
import com.alnotec.android.ResySchedulers;
import com.alnotec.android.data.local.search.Collection;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.DateTimeUtilKt;
import com.alnotec.android.models.AnnouncementModel;
import com.alnotec.android.searchv2.SearchV2ViewModel;
import com.alnotec.android.ui.mainview.MainViewModel;
import com.alnotec.android.widgets.CurvedTextView;

import kotlin.Lazy;

import org.joda.time.LocalDate;

/**
 * Fragment Dialog for displaying Announcements.
 */

public class AnnouncementDialogFragment extends ResyBaseDialogFragment {
	public static final String TAG = "AnnouncementDialogFragment";

	private TextView mTitleText;
	private SmartImageView mImage;
	private TextView mBodyText;
	private CurvedTextView mHeaderText;

	private Button mActionButton;

	/**
	 * Set once the views are bound; refreshView returns early while it is false, because the view
	 * fields are still null.
	 */
	private boolean mHasView;
	/**
	 * When true, the default, onDismiss posts the announcement id to the server; only the
	 * two-argument setAnnouncementModel can turn it off.
	 */
	private boolean mSendOnDismiss = true;

	private AnnouncementModel mModel;

	Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

	public interface OnAnnouncementActionListener {
        void onLocationAction(String locationId);
        void onVenueAction(String venueId);
        void onCollectionAction(Collection collection);
		void onAnnouncementClose();
	}
	private OnAnnouncementActionListener mOnAnnouncementActionListener;

	/**
	 * Dismissing here still runs onDismiss, so closing counts as seen in the same way an action
	 * does.
	 */
	private View.OnClickListener mCloseListener = v -> getDialog().dismiss();

	private View.OnClickListener mActionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final MainViewModel viewModel = ViewModelUtilKt.getViewModel((FragmentActivity) getActivity(), MainViewModel.class);
			final SearchV2ViewModel searchViewModel = ViewModelUtilKt.getViewModel((FragmentActivity) getActivity(), SearchV2ViewModel.class);
			// Without a listener or action data there is nothing to route, so the button just
			// closes the dialog; the listener is required here even for action types whose branch
			// does not call it.
			if (mOnAnnouncementActionListener == null || mModel == null || mModel.action == null || mModel.action.data == null) {
				getDialog().dismiss();
				return;
			}

			// Day and seat count are optional keys, applied before routing so the target screen
			// gets that date and party size; num_seats of "4" saves party size 4, and it must be a
			// plain integer string because Integer.parseInt reads it.
			final String day = mModel.action.data.get("day");
			final String seatCount = mModel.action.data.get("num_seats");

			if (day != null && !day.isEmpty()) {
				final LocalDate localDay = DateTimeUtilKt.getLocalDate(day);
				viewModel.saveDay(localDay);
				viewModel.onDay(localDay);
			}

			if (seatCount != null && !seatCount.isEmpty()) {
				viewModel.savePartySize(Integer.parseInt(seatCount));
			}

			// Routing is by exact, case-sensitive match on action.type: location and collection
			// ids go to SearchV2ViewModel, only venue goes to the listener, and an unknown type
			// just closes.
			if ("location".equals(mModel.action.type)) {
				searchViewModel.onAnnouncementLocation(mModel.action.data.get("location_id"));
				getDialog().dismiss();
			}
			else if ("venue".equals(mModel.action.type)) {
				mOnAnnouncementActionListener.onVenueAction(mModel.action.data.get("venue_id"));
				getDialog().dismiss();
			}
			else if ("collection".equals(mModel.action.type)) {
				searchViewModel.onCollectionClicked(mModel.action.data.get("collection_id"));
				getDialog().dismiss();
			}
			else if ("url".equals(mModel.action.type)) {
				// The url value is opened with ACTION_VIEW, so whichever app handles that URI
				// receives it before the dialog closes.
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(mModel.action.data.get("url")));

                startActivity(intent);
                getDialog().dismiss();
			}
			else {
				getDialog().dismiss();
			}
		}
	};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_announcement, container, false);

		ImageView closeButton = view.findViewById(R.id.announcement_close_button);
		closeButton.setOnClickListener(mCloseListener);

		mHeaderText = (CurvedTextView)view.findViewById(R.id.announcement_header);
		mTitleText = (TextView)view.findViewById(R.id.announcement_title);
		mImage = (SmartImageView)view.findViewById(R.id.announcement_image);
		mBodyText = (TextView)view.findViewById(R.id.announcement_text);
		mActionButton = (Button)view.findViewById(R.id.announcement_action_button);
		mActionButton.setOnClickListener(mActionListener);
		mHasView = true;

		refreshView();

        return view;
    }

	public void setAnnouncementModel(AnnouncementModel model) {
		mModel = model;
		refreshView();
	}

	/**
	 * Passing false shows the announcement without reporting it as seen when it is dismissed.
	 */
	public void setAnnouncementModel(AnnouncementModel model, boolean sendOnDismiss) {
		mSendOnDismiss = sendOnDismiss;
		setAnnouncementModel(model);
	}

	public void setOnAnnouncementActionListener(OnAnnouncementActionListener listener) {
		mOnAnnouncementActionListener = listener;
	}

	/**
	 * Needs both the bound views and a model; because onCreateView and setAnnouncementModel both
	 * call it, whichever runs later fills in the content.
	 */
	private void refreshView() {
		if (!mHasView || mModel == null) {
			return;
		}

		// Badge colours are optional styling: a missing badge or a colour string that
		// Color.parseColor rejects is swallowed, leaving the layout's own button colours and still
		// letting the text below be set.
		try {
			mActionButton.setBackgroundColor(Color.parseColor(mModel.display.badge.bgColor));
			mActionButton.setTextColor(Color.parseColor(mModel.display.badge.textColor));
		} catch (Exception ignored) {}

		mHeaderText.setText(mModel.display.heading);
		mTitleText.setText(mModel.display.title);
		mImage.setImageUrl(mModel.display.image);
		mBodyText.setText(mModel.display.content);
		mActionButton.setText(mModel.display.actionText);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reports the announcement as seen, keyed by the model id and the device's ANDROID_ID; the
		// result and any error are ignored, so dismissal neither waits on the request nor fails
		// because of it.
		if (mSendOnDismiss && getActivity() != null && mModel != null) {
			String uniqueId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			resyService.getValue().postAnnouncement(String.valueOf(mModel.id), uniqueId)
					.compose(ResySchedulers.INSTANCE.singleDefault())
					.subscribe(
							apiResponse -> {},
							throwable -> {}
					);
		}

		// Runs on every dismissal, after the report request has started, whatever action led here.
		if (mOnAnnouncementActionListener != null) {
			mOnAnnouncementActionListener.onAnnouncementClose();
		}

		super.onDismiss(dialog);
	}
}
