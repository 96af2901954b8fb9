/*
 * Dialog fragment that collects a restaurant rating, a service rating and an optional comment,
 * then shows a thanks or share panel and may ask for an app-store review. The presenter created in
 * onCreateView makes every decision. It calls back the ExperienceRatingView methods here, which
 * switch panels by toggling the visibility of the four layouts. Rating-bar changes and button
 * clicks flow into the presenter. When the dialog is dismissed, the presenter's final ratings and
 * comment go to the host activity if it implements ExperienceRatingListener.
 */
package com.alnotec.android.experiencerating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.fragments.ResyBaseDialogFragment;
import com.alnotec.android.managers.ResyStorageManager;

public class ExperienceRatingFragment extends ResyBaseDialogFragment implements ExperienceRatingView {

    /**
     * Request code sent with the review-page intent, so the host activity can recognise that
     * result in onActivityResult.
     */
    public final static int RATING_RESULT = 5345;
    public static final String TAG = ExperienceRatingFragment.class.getSimpleName();

    RelativeLayout mCommentLayout;
    RelativeLayout mRatingLayout;
    RelativeLayout mThanksLayout;
    RelativeLayout mShareLayout;
    TextView mRestaurantRatingPrompt;
    RatingBar mRestaurantRatingBar;
    RatingBar mServiceRatingBar;
    EditText mCommentInput;
    Button mNextButton;
    View mCloseButton;

    private ExperienceRatingPresenter mPresenter;

    /**
     * Set only in onAttach when the host activity implements the listener; otherwise it stays null
     * and nothing is reported on dismiss.
     */
    private ExperienceRatingListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_experience_rating, container, false);
        bindViews(root);
        // The presenter gets the application context for its network and package queries. Its
        // constructor already calls back into this view, so bindViews must run first.
        mPresenter = new ExperienceRatingPresenterImpl(getActivity().getApplicationContext(), this);
        // The rating-bar listeners forward to mPresenter, so they are attached only after it
        // exists.
        setListeners();
        return root;
    }

    private void bindViews(View root) {
        mCommentLayout = (RelativeLayout) root.findViewById(R.id.experience_rating_comment_layout);
        mRatingLayout = (RelativeLayout) root.findViewById(R.id.experience_rating_rating_layout);
        mThanksLayout = (RelativeLayout) root.findViewById(R.id.experience_rating_thanks_layout);
        mShareLayout = (RelativeLayout) root.findViewById(R.id.experience_rating_share_layout);
        mRestaurantRatingPrompt = (TextView) root.findViewById(R.id.experience_rating_restaurant_rating_prompt);
        mRestaurantRatingBar = (RatingBar) root.findViewById(R.id.experience_rating_restaurant_rating_bar);
        mServiceRatingBar = (RatingBar) root.findViewById(R.id.experience_rating_service_rating_bar);
        mNextButton = (Button) root.findViewById(R.id.experience_rating_rating_action_button);
        mNextButton.setOnClickListener(view -> submitRatings());
        mCommentInput = (EditText) root.findViewById(R.id.experience_rating_comment_input);
        mCloseButton = root.findViewById(R.id.experience_rating_done_button);
        mCloseButton.setOnClickListener(view -> closeDialog());
        // This button and the skip text below both submit, so skipping still posts the ratings
        // together with whatever text the field holds.
        root.findViewById(R.id.experience_rating_comment_action_button).setOnClickListener(v -> submitComment());
        root.findViewById(R.id.experience_rating_skip_text).setOnClickListener(v -> submitComment());
        root.findViewById(R.id.venue_rating_share_button).setOnClickListener(v -> shareExperience());
    }

    @Override
    public void enableNextButton() {
        mNextButton.setEnabled(true);
    }

    /**
     * Resetting the bars notifies the attached change listeners, so the presenter's ratings also
     * drop back to zero. Next stays disabled until the presenter sees two non-zero ratings again.
     */
    @Override
    public void showRating(String name) {
        String ratingPrompt = getString(R.string.experience_rating_restaurant_prompt);
        mRestaurantRatingPrompt.setText(String.format(ratingPrompt, name));
        mRestaurantRatingBar.setRating(0);
        mServiceRatingBar.setRating(0);
        mCommentLayout.setVisibility(View.GONE);
        mRatingLayout.setVisibility(View.VISIBLE);
        mThanksLayout.setVisibility(View.GONE);
        mNextButton.setEnabled(false);
    }

    @Override
    public void showComment() {
        mCommentLayout.setVisibility(View.VISIBLE);
        mRatingLayout.setVisibility(View.GONE);
        mThanksLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the same panel as showRatingRequest but without the review prompt; the share row and
     * close button let the user leave by sharing or closing.
     */
    @Override
    public void showShare() {
        mCommentLayout.setVisibility(View.GONE);
        mRatingLayout.setVisibility(View.GONE);
        mThanksLayout.setVisibility(View.VISIBLE);
        mShareLayout.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the share row and close button, because this panel dismisses itself.
     */
    @Override
    public void showThanks() {
        mCommentLayout.setVisibility(View.GONE);
        mRatingLayout.setVisibility(View.GONE);
        mThanksLayout.setVisibility(View.VISIBLE);
        mShareLayout.setVisibility(View.GONE);
        mCloseButton.setVisibility(View.GONE);

        // With the interval equal to the total, onTick does no work and onFinish fires once after
        // 1.5 seconds.
        new CountDownTimer(1500, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // getDialog can be null once the fragment's dialog has been torn down, so
                // dismissal is skipped then.
                if(getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        }.start();
    }

    @Override
    public void showRatingRequest() {
        mCommentLayout.setVisibility(View.GONE);
        mRatingLayout.setVisibility(View.GONE);
        mThanksLayout.setVisibility(View.VISIBLE);
        mShareLayout.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);

        // The prompt appears only while the user has neither accepted it nor chosen never; both
        // flags persist through ResyStorageManager.
        boolean neverRate = ResyStorageManager.getNeverRate(getActivity());
        boolean rated = ResyStorageManager.getRated(getActivity());

        if (!neverRate && !rated) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            builder.setMessage(R.string.review_prompt);
            // Both buttons share one listener, which tells them apart by the button constant.
            builder.setPositiveButton(R.string.review_yes, onRatingClick);
            builder.setNegativeButton(R.string.review_never, onRatingClick);

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void setListeners() {
        mRestaurantRatingBar.setOnRatingBarChangeListener(mRestaurantRatingListener);
        mServiceRatingBar.setOnRatingBarChangeListener(mServiceRatingListener);
    }

    private RatingBar.OnRatingBarChangeListener mRestaurantRatingListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            mPresenter.setRestaurantRating(rating);
        }
    };

    private RatingBar.OnRatingBarChangeListener mServiceRatingListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            mPresenter.setServiceRating(rating);
        }
    };

    /**
     * Accepting saves the rated flag so the prompt never returns, then opens the store page for
     * this app's package name. Declining saves the never-rate flag. Any other button value falls
     * through with no effect.
     */
    private DialogInterface.OnClickListener onRatingClick = (dialogInterface, i) -> {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                ResyStorageManager.saveRated(getActivity(), true);
                String packageName = getActivity().getPackageName();
                Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                // Clears the base class dismiss listener before leaving for the store page.
                mOnDialogDismissListener = null;
                // Started from the activity rather than the fragment, so the activity's
                // onActivityResult receives RATING_RESULT.
                getActivity().startActivityForResult(updateIntent, RATING_RESULT);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                ResyStorageManager.saveNeverRate(getActivity(), true);
                break;
        }
    };

    /**
     * Only advances to the comment panel; the ratings are sent together with the comment in
     * submitComment.
     */
    public void submitRatings() {
        mPresenter.submitRatings();
    }

    public void submitComment() {
        mPresenter.submitComment(mCommentInput.getText().toString());
    }

    /**
     * Dismissing leads to onDismiss, which reports the ratings to the listener.
     */
    public void closeDialog() {
        getDialog().dismiss();
    }

    public void shareExperience() {
        mPresenter.shareExperience(getActivity());
    }

    /**
     * Runs on every dismissal, including the timed one from showThanks. The listener gets whatever
     * the presenter holds at that moment, with the service rating first, and the comment is null
     * if submitComment never ran.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onExperienceRated(mPresenter.getServiceRating(), mPresenter.getRestaurantRating(), mPresenter.getComment());
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ExperienceRatingListener) {
            mListener = (ExperienceRatingListener) activity;
        }
    }

    /**
     * Ratings arrive as whole stars because the presenter truncates the bar values to int.
     */
    public interface ExperienceRatingListener {
        void onExperienceRated(int serviceRating, int restaurantRating, String commentText);
    }
}
